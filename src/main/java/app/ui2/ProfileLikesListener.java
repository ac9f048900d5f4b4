/*
 * Replaces ProfileFragment's likes list with the profiles from a response, then tells the fragment
 * that loading is done and redraws its likes section. If the fragment is not added or has no
 * activity, only an error line is logged and the list is left untouched.
 */
package app.ui2;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import th.tortanix.beechat.model.Profile;

public final class ProfileLikesListener implements Response.Listener<JSONObject> {
    public final ProfileFragment fragment;

    @Override // com.android.volley.Response.Listener
    public final void onResponse(JSONObject response) {
        JSONObject json = response;
        ProfileFragment profileFragment = this.fragment;
        if (profileFragment.isAdded() && profileFragment.getActivity() != null) {
            // The list is cleared before parsing, so an error reply or a parse failure leaves it
            // empty rather than showing the previous likes.
            profileFragment.likesList.clear();
            try {
                if (!json.getBoolean("error") && json.has("items")) {
                    JSONArray jsonArray = json.getJSONArray("items");
                    // loadedCount is only updated when the reply has items and no error flag;
                    // otherwise it keeps its previous value.
                    profileFragment.loadedCount = jsonArray.length();
                    if (profileFragment.loadedCount > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Profile profile = new Profile((JSONObject) jsonArray.get(i));
                            profileFragment.likesList.add(profile);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                // The finally block runs for every attached response, so onLoadFinished and
                // updateLikesSection are called even when parsing throws.
                Log.d("Likes", json.toString());
                profileFragment.onLoadFinished();
                profileFragment.updateLikesSection();
            }
        } else {
            Log.e("ERROR", "ProfileFragment Not Added to Activity");
        }
    }

    public ProfileLikesListener(ProfileFragment profileFragment) {
        this.fragment = profileFragment;
    }
}
