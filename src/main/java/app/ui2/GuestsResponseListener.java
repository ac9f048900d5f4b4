/*
 * Turns the guests reply into Profile objects in GiftFragment's list and updates its paging state.
 * The list is cleared first unless a next page is loading, the next request starts from the
 * reply's itemId, and page holds the number of items received. onLoadFinished always runs at the
 * end, even after a parse failure.
 */
package app.ui2;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import th.tortanix.beechat.app.App;
import th.tortanix.beechat.model.Profile;

public final class GuestsResponseListener implements Response.Listener<JSONObject> {
    public final GiftFragment fragment;

    public GuestsResponseListener(GiftFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(JSONObject response) {
        if (!fragment.isAdded() || fragment.getActivity() == null) {
            Log.e("ERROR", "GuestsFragment Not Added to Activity");
            return;
        }

        if (!fragment.loading) {
            fragment.items.clear();
        }

        try {
            // Reset before parsing, so an error reply or a JSONException leaves page at 0.
            fragment.page = 0;
            if (!response.getBoolean("error")) {
                // The first page has been seen, so no guests count as new any more.
                if (fragment.itemId == 0) {
                    App.getInstance().setGuestsCount(0);
                }
                fragment.itemId = response.getInt("itemId");
                if (response.has("items")) {
                    JSONArray items = response.getJSONArray("items");
                    fragment.page = items.length();
                    for (int i = 0; i < items.length(); i++) {
                        fragment.items.add(new Profile((JSONObject) items.get(i)));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            fragment.onLoadFinished();
        }
    }
}
