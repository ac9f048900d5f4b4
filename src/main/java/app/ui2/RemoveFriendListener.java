/*
 * Handles the server reply to removing a friend by updating the ProfileFragment's profile and
 * views, and ends the fragment's loading state after any reply it reads.
 */
package app.ui2;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

public final class RemoveFriendListener implements Response.Listener<JSONObject> {
    public final ProfileFragment owner;


    public RemoveFriendListener(ProfileFragment fragment) {
        owner = fragment;

    }


    @Override
    public void onResponse(JSONObject response) {
        // A detached fragment returns here, before the try, so loading and the progress indicator
        // are left unchanged.
        if (!owner.isAdded() || owner.getActivity() == null) {
            Log.e("ERROR","ProfileFragment Not Added to Activity");
            return;
        }
        try {
            if (!response.getBoolean("error")) {
                owner.profile.setFriend(false);
                // Only a reply with error false changes the profile, e.g. a friend count of 5
                // becomes 4; a missing error key throws and leaves the profile as is.
                owner.profile.setFriendsCount(owner.profile.getFriendsCount() - 1);
                owner.updateViews();
            }


        } catch (JSONException e1) {
            e1.printStackTrace();
        } finally {
            owner.loading = false;
            owner.hideProgress();
        }
    }
}
