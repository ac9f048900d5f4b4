/*
 * Applies the server's reply to a change of the allow-guests setting. On success it stores
 * allowGuestsGCM in App, reads it back, and mirrors it in the preference checkbox and the
 * fragment's state.
 */
package app.ui2;

import android.preference.TwoStatePreference;

import androidx.annotation.NonNull;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

import th.tortanix.beechat.app.App;

public final class AllowGuestsResponseListener implements Response.Listener {

	@NonNull
	public final SettingsFragment owner;

	public AllowGuestsResponseListener(@NonNull SettingsFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onResponse(final Object obj) {

		SettingsFragment owner = this.owner;
		JSONObject json = (JSONObject) obj;

		try {
			if (!json.getBoolean("error")) {
				App.getInstance().setAllowGuestsGCM(json.getInt("allowGuestsGCM"));
				int allowed = App.getInstance().getAllowGuestsGCM();
				TwoStatePreference preference = owner.allowGuestsPreference;
				if (preference != null) {
					// Only 1 means checked; any other value, such as 0 or 2, unchecks the box and
					// stores 0.
					if (allowed == 1) {
						preference.setChecked(true);
						owner.allowGuestsState = 1;
					} else {
						preference.setChecked(false);
						owner.allowGuestsState = 0;
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			// Runs on every outcome, including an error reply or a missing key that throws
			// JSONException. The saving flag is therefore always cleared and finishSave always
			// called.
			owner.loading = false;
			owner.finishSave();
			App.getInstance().saveData();
		}
	}
}
