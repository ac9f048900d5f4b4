/*
 * Turns a feelings list response into Feeling objects on MatchListFragment. It either replaces or
 * appends to the fragment's items depending on the pending flag, records the returned itemId and
 * the page size, and always calls onLoadComplete so the loading state ends. FeelingsErrorListener
 * handles the failure side in the same way.
 */
package app.ui2;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import th.tortanix.beechat.model.Feeling;

public final class FeelingsResponseListener implements Response.Listener<JSONObject> {
    public final MatchListFragment fragment;

    public FeelingsResponseListener(MatchListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(JSONObject response) {
        MatchListFragment fragment = this.fragment;
        if (fragment.isAdded() && fragment.getActivity() != null) {
            // When pending is false the old items are cleared and the response replaces them. When
            // it is true, the new items are appended after the existing ones.
            if (!fragment.pending) {
                fragment.items.clear();
            }
            try {
                // This is reset first, so an error flag, a missing "items" key or a parse failure
                // all leave lastPageSize at 0.
                fragment.lastPageSize = 0;
                boolean error = response.getBoolean("error");
                if (!error) {
                    fragment.itemId = response.getInt("itemId");
                    if (response.has("items")) {
                        JSONArray array = response.getJSONArray("items");
                        // A page of 10 objects sets lastPageSize to 10 and adds 10 Feeling items.
                        // An empty array leaves it at 0 and adds nothing.
                        fragment.lastPageSize = array.length();
                        if (fragment.lastPageSize > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject json = (JSONObject) array.get(i);
                                Feeling feeling = new Feeling(json);
                                fragment.items.add(feeling);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                // This runs in finally, so the load ends after success, after a server error flag,
                // and after a JSONException alike.
                fragment.onLoadComplete();
            }
        } else {
            Log.e("ERROR", "SelectFeelingFragment Not Added to Activity");
        }
    }
}
