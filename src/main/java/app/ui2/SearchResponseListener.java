/*
 * Handles a successful search reply from Volley. When the fragment is still attached, it parses
 * the JSON into Profile rows and either replaces or extends the fragment's item list. It also
 * records the paging cursor and the size of the batch. The fragment's loadingMore flag decides
 * whether old results are kept. finishLoading runs in the finally block every time, even after a
 * parse failure or with a detached fragment, so the fragment always leaves its loading state.
 */
package app.ui2;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import th.tortanix.beechat.model.Profile;

public final class SearchResponseListener implements Response.Listener {

    public final SearchFragment searchFragment;

    public SearchResponseListener( SearchFragment searchFragment) {
        this.searchFragment = searchFragment;
    }

    @Override
    public final void onResponse(Object response) {
        JSONObject jResponse= (JSONObject) response;
        SearchFragment fragment= searchFragment;
        try {
            if (fragment.isAdded() && fragment.getActivity() != null) {
                // Reset before parsing, so an error reply or a reply without an items array
                // reports a batch of zero to the fragment.
                fragment.resultCount = 0;
                boolean error = jResponse.getBoolean("error");
                if (!error) {
                    // A fresh search (loadingMore false) drops the previous results, while a
                    // load-more keeps them and appends the new page.
                    if( !fragment.loadingMore )
                        fragment.results.clear();

                    // The itemId from the reply becomes the cursor for the next page request.
                    fragment.itemId= jResponse.getInt("itemId");
                    if( jResponse.has("items") ) {

                        JSONArray items = jResponse.getJSONArray("items");
                        fragment.resultCount= items.length();
                        if( fragment.resultCount > 0 ) {

                            for (int i = 0; i < items.length(); i++) {

                                JSONObject row = (JSONObject) items.get(i);
                                Profile profile = new Profile(row);

                                fragment.results.add( profile );

                                // a null entry is inserted after every 23 items
                                if( fragment.results.size() % 23 == 0 ) {
                                    // The check uses the list's total size, including earlier
                                    // pages and earlier nulls. After 23 profiles the null lands at
                                    // index 23, which makes the size 24. The next null comes after
                                    // 22 more profiles, at index 46.
                                    fragment.results.add(null);
                                }
                            }
                        }
                    }
                }
            }
            else
                Log.e( "ERROR", "SearchFragment Not Added to Activity");
        } catch (JSONException e) {
            // A malformed reply is only printed, and any profiles parsed before the failure stay
            // in the list.
            e.printStackTrace();
        } finally {
            fragment.finishLoading();
        }
    }
}
