/*
 * Volley success handler that fills a UserPhotosFragment's list with Profile objects built from
 * the response's "items" array. It returns early when the fragment is detached. It clears the list
 * only when the fragment's loading flag is false, so existing items are kept while loading is set.
 * It records itemId and loadedCount from the response, and the finally block always refreshes the
 * empty state, even when parsing throws.
 */
package app.ui2;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import th.tortanix.beechat.model.Profile;

public final class LikesResponseListener implements Response.Listener {
    public final UserPhotosFragment fragment;

    public LikesResponseListener(UserPhotosFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(Object t) {
        JSONObject response = (JSONObject) t;
        UserPhotosFragment likesFragment = this.fragment;
        if (!likesFragment.isAdded() || likesFragment.getActivity() == null) {
            Log.e("ERROR", "LikesFragment Not Added to Activity");
            return;
        }

        if (!likesFragment.loading) likesFragment.items.clear();

        try {
            // Reset before parsing so that an error response, a missing "items" key or a parse
            // failure leaves loadedCount at 0; a three-entry array sets it to 3.
            likesFragment.loadedCount = 0;
            if (!response.getBoolean("error")) {
                likesFragment.itemId = response.getInt("itemId");
                if (response.has("items")) {
                    JSONArray items = response.getJSONArray("items");
                    likesFragment.loadedCount = items.length();
                    // load likes
                    if (likesFragment.loadedCount > 0) {
                        for (int i = 0; i < items.length(); i++) {
                            JSONObject profileJson = (JSONObject) items.get(i);
                            Profile profile = new Profile(profileJson);
                            likesFragment.items.add(profile);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            likesFragment.updateEmptyState();
        }
    }
}
