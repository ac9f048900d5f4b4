/*
 * Fills LikersFragment from a likers reply. It clears the list unless the fragment is appending,
 * stores likeId, and adds one Profile per entry of the "likers" array. It then calls finishLoading
 * in every case.
 */
package app.ui2;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import th.tortanix.beechat.model.Profile;

public final class LikersResponseListener implements Response.Listener {

    public final LikersFragment fragment;

    public LikersResponseListener(LikersFragment likersFragment) {
        this.fragment = likersFragment;
    }

    @Override
    public final void onResponse(Object response) {
        JSONObject json = (JSONObject) response;
        LikersFragment likersFragment = this.fragment;
        // A detached fragment gets no update and no finishLoading call.
        if (!likersFragment.isAdded() || likersFragment.getActivity() == null) {
            Log.e("ERROR", "LikersFragment Not Added to Activity");
            return;
        }
        if (!likersFragment.appending) {
            likersFragment.likers.clear();
        }
        try {
            // likersCount counts this reply only and is not a running total. It is zeroed first
            // and stays 0 when error is true, when the array is missing, or when parsing fails
            // before it is set.
            likersFragment.likersCount = 0;
            if (!json.getBoolean("error")) {
                likersFragment.likeId = json.getInt("likeId");
                if (json.has("likers")) {
                    JSONArray likersArray = json.getJSONArray("likers");
                    likersFragment.likersCount = likersArray.length();
                    if (likersFragment.likersCount > 0) {
                        for (int i = 0; i < likersArray.length(); i++) {
                            JSONObject likerJson = (JSONObject) likersArray.get(i);
                            Profile profile = new Profile(likerJson);
                            likersFragment.likers.add(profile);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // This runs after success and after a JSON failure alike. Profiles added before a
            // failure stay in the list.
            likersFragment.finishLoading();
        }
    }
}
