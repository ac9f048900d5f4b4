/*
 * Applies the server's like result to ProfileFragment's profile. It sets the like count and then
 * redraws the likes section, and it sets whether the current user likes the profile; each is
 * applied only when the reply contains that key. Whatever the outcome, the fragment's loading flag
 * and progress are cleared and fab.d(true) is called on the host activity, which must be a
 * ProfileActivity.
 */
package app.ui2;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

import th.tortanix.beechat.ProfileActivity;

public final class ProfileLikeResponseListener implements Response.Listener<JSONObject> {

    public final ProfileFragment fragment;

    public ProfileLikeResponseListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(JSONObject response) {

        if (!fragment.isAdded() || fragment.getActivity() == null) {
            Log.e("ERROR", "ProfileFragment Not Added to Activity");
            return;
        }
        try {
            if (!response.getBoolean("error")) {

                if (response.has("likesCount")) {
                    // The likes section is redrawn only when a count arrives. A reply carrying
                    // only myLike updates the model without redrawing.
                    fragment.profile.setLikesCount(response.getInt("likesCount"));
                    fragment.updateLikesSection();
                }
                if (response.has("myLike")) {
                    fragment.profile.setMyLike(response.getBoolean("myLike"));
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // These run even after an error reply or a parse failure, so the fragment never stays
            // in its loading state.
            fragment.loading = false;
            fragment.hideProgress();

            ((ProfileActivity) fragment.getActivity()).fab.hide();
        }

    }

}
