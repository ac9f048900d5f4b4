/*
 * Applies the server's allowPhotosComments setting to SettingsFragment2. The value is stored in
 * App first, then read back to set both the checkbox and the fragment's allowPhotosCommentsState.
 */
package app.ui2;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

import th.tortanix.beechat.app.App;

public final class PhotoCommentsResponseListener implements Response.Listener<JSONObject> {
	public final SettingsFragment2 fragment;

	public PhotoCommentsResponseListener(final SettingsFragment2 fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onResponse (final JSONObject response) {
		final SettingsFragment2 fragment = this.fragment;
		try {
			try {
				if (!response.getBoolean("error")) {
					App.getInstance().setAllowPhotosComments(response.getInt("allowPhotosComments"));
					// Only 1 counts as allowed; any other number, such as 2, unchecks the box and
					// stores 0.
					if (App.getInstance().getAllowPhotosComments() == 1) {
						fragment.allowPhotosCommentsCheckBox.setChecked(true);
						fragment.allowPhotosCommentsState = 1;
					}
					else {
						fragment.allowPhotosCommentsCheckBox.setChecked(false);
						fragment.allowPhotosCommentsState = 0;
					}
				}
			}
			catch (JSONException e) {
				e.printStackTrace();
			}
		}
		finally {
			// The outer finally ends the loading state and dismisses progress whether the body
			// parsed, reported error true or threw.
			fragment.loading = false;
			fragment.dismissProgress();
		}
	}
}
