/*
 * Applies a follow-state response to ProfileFragment. When the fragment is attached and the body
 * has error set to false, it copies follow and followersCount into the profile, redraws the views
 * and rechecks the follow status.
 */
package app.ui2;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

public final class ProfileResponseListener implements Response.Listener<JSONObject> {
	public final ProfileFragment fragment;

	public ProfileResponseListener(final ProfileFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onResponse (final JSONObject response) {
		final ProfileFragment fragment = this.fragment;
		// A detached fragment returns here, before the try, so its progress indicator is not
		// hidden.
		if (!fragment.isAdded() || fragment.getActivity() == null) {
			Log.e("ERROR", "ProfileFragment Not Added to Activity");
			return;
		}
		try {
			if (!response.getBoolean("error")) {
				fragment.profile.setFollow(response.getBoolean("follow"));
				fragment.profile.setFollowersCount(response.getInt("followersCount"));
				fragment.updateViews();
				fragment.checkFollowStatus();
			}
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
		finally {
			// Runs after success, after error true and after a JSONException alike.
			fragment.hideProgress();
		}
	}
}
