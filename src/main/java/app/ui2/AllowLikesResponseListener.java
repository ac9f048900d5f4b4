/*
 * Applies the server's allowLikesGCM setting to an AllowMessagesFragment by storing it in App,
 * then setting the switch and the state to match. Finally it clears busy, refreshes the fragment
 * and saves the app data.
 */
package app.ui2;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

import th.tortanix.beechat.app.App;

public final class AllowLikesResponseListener implements Response.Listener<JSONObject> {
	public final SettingsFragment fragment;

	public AllowLikesResponseListener(SettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(JSONObject response) {
		SettingsFragment f = fragment;
		try {
			if (!response.getBoolean("error")) {
				App.getInstance().setAllowLikesGCM(response.getInt("allowLikesGCM"));
				// The value is read back through App, so the switch matches the stored setting; 1
				// checks it and any other value unchecks it.
				if (App.getInstance().getAllowLikesGCM() == 1) {
					f.allowSwitch.setChecked(true);
					f.state = 1;
				} else {
					f.allowSwitch.setChecked(false);
					f.state = 0;
				}
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
		} finally {
			// These run in finally, so a failed parse still unlocks the fragment and persists the
			// data.
			f.loading = false;
			f.refreshState();
			App.getInstance().saveData();
		}
	}
}
