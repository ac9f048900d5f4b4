/*
 * Turns the matches reply into Profile objects in FeedFragment's list and updates its paging
 * state. The list is cleared first unless a load is in progress, and the new offset comes from the
 * reply's itemId. onFeedLoaded always runs at the end, even after a parse failure.
 */
package app.ui2;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import th.tortanix.beechat.app.App;
import th.tortanix.beechat.model.Profile;

public final class MatchesResponseListener implements Response.Listener<JSONObject> {
    public final FeedFragment fragment;

    public MatchesResponseListener(FeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(JSONObject response) {
        if (!fragment.isAdded() || fragment.getActivity() == null) {
            Log.e("ERROR", "Matches Fragment Not Added to Activity");
            return;
        }

        // When loading is set, the new page is added after the items already shown. Otherwise the
        // list starts empty.
        if (!fragment.loading) {
            fragment.items.clear();
        }

        try {
            // Reset before parsing, so an error reply or a JSONException leaves itemCount at 0.
            fragment.itemCount = 0;
            if (!response.getBoolean("error")) {
                // Only a reply that arrives while offset is 0 resets the app-wide new matches
                // count.
                if (fragment.offset == 0) {
                    App.getInstance().setNewMatchesCount(0);
                }
                // Stored as the fragment's new offset, so a reply here that sets it to 0 makes the
                // next reply reset the count again.
                fragment.offset = response.getInt("itemId");
                if (response.has("items")) {
                    JSONArray items = response.getJSONArray("items");
                    fragment.itemCount = items.length();
                    if (fragment.itemCount > 0) {
                        for (int i = 0; i < items.length(); i++) {
                            JSONObject item = (JSONObject) items.get(i);
                            Profile profile = new Profile(item);
                            fragment.items.add(profile);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            fragment.onFeedLoaded();
        }
    }
}
