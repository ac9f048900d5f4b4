/*
 * Handles the profile load reply. If the fragment is still attached and the reply has no error
 * flag, it builds a Profile, starts a gallery load when there are photos, and shows either the
 * content or the blocked view depending on the state. The finally block then starts the friend,
 * gift and like loads for a profile in state 0, each only when its count is above zero.
 */
package app.ui2;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

import th.tortanix.beechat.model.Profile;

public final class ProfileLoadListener implements Response.Listener<JSONObject> {
    public final ProfileFragment fragment;

    public ProfileLoadListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(JSONObject response) {
        ProfileFragment fragment = this.fragment;
        // Returns before touching any views when the fragment is detached or has no activity.
        if (!fragment.isAdded() || fragment.getActivity() == null) {
            Log.e("ERROR", "ProfileFragment Not Added to Activity");
            return;
        }
        try {
            if (!response.getBoolean("error")) {
                fragment.profile = new Profile(response);
                if (fragment.profile.getPhotosCount() > 0)
                    fragment.loadGallery();

                if (fragment.profile.getState() == 0) {
                    fragment.showProfileContent();
                    fragment.updateViews();
                } else {
                    fragment.showBlockedView();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Runs after both the success path and a JSONException. For example, state 0 with 3
            // friends and 0 gifts starts only loadFriends.
            if (fragment.profile.getState() == 0) {
                if (fragment.profile.getFriendsCount() > 0)
                    fragment.loadFriends();
            }

            if (fragment.profile.getState() == 0) {
                if (fragment.profile.getGiftsCount() > 0)
                    fragment.loadGifts();
            }

            if (fragment.profile.getState() == 0) {
                if (fragment.profile.getLikesCount() > 0)
                    fragment.loadLikes();
            }
            Log.e("Profile Success", response.toString());
        }
    }
}
