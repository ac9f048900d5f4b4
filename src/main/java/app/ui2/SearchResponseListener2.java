/*
 * Applies a search reply to SearchFragment; a detached fragment is skipped before anything
 * changes. Unless loadingMore is set, earlier results are dropped. totalCount, query and itemId
 * are then taken from the reply, and each item becomes a Profile appended to results. A null slot
 * is added whenever the list size reaches a multiple of 23. finishLoading sits in finally, so it
 * runs whether or not parsing throws.
 */
package app.ui2;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import th.tortanix.beechat.model.Profile;

public final class SearchResponseListener2 implements Response.Listener {
    public final SearchFragment mFragment;

    public SearchResponseListener2(SearchFragment searchFragment) {
        this.mFragment = searchFragment;
    }

    @Override
    public final void onResponse(Object obj) {
        JSONObject jSONObject = (JSONObject) obj;
        SearchFragment searchFragment = this.mFragment;
        if (!searchFragment.isAdded() || searchFragment.getActivity() == null) {
            Log.e("ERROR", "SearchFragment Not Added to Activity");
            return;
        }
        try {
            if (!searchFragment.loadingMore) {
                searchFragment.results.clear();
            }
            // Zeroed first so that an error reply, or one without items, reports 0. It is then set
            // to the array length by the assignment inside the if.
            searchFragment.resultCount = 0;
            if (!jSONObject.getBoolean("error")) {
                searchFragment.totalCount = jSONObject.getInt("itemCount");
                searchFragment.query = jSONObject.getString("query");
                searchFragment.itemId = jSONObject.getInt("itemId");
                if (jSONObject.has("items")) {
                    JSONArray jSONArray = jSONObject.getJSONArray("items");
                    if ((searchFragment.resultCount = jSONArray.length()) > 0) {
                        for (int i = 0; i < jSONArray.length(); i++) {
                            JSONObject jSONObject2 = (JSONObject) jSONArray.get(i);
                            Profile profile = new Profile(jSONObject2);
                            searchFragment.results.add(profile);
                            // a null entry is inserted after every 23 items
                            if (searchFragment.results.size() % 23 == 0) {
                                searchFragment.results.add(null);
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // A JSON error stops parsing partway, so results keep whatever was added before the
            // bad entry.
            e.printStackTrace();
        } finally {
            searchFragment.finishLoading();
            Log.e("response", jSONObject.toString());
        }
    }
}
