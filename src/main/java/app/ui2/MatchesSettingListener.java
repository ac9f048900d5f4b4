/*
 * Applies the server's allowMatchesGCM value to the app-wide setting and to SettingsFragment's
 * switch and field. It then always clears the loading state, hides progress and saves app data,
 * even when the reply reports an error or cannot be parsed, so the screen never stays stuck in
 * loading.
 */
package app.ui2;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

import th.tortanix.beechat.app.App;

public final class MatchesSettingListener implements Response.Listener<JSONObject> {
    public final SettingsFragment fragment;

    @Override // com.android.volley.Response.Listener
    public final void onResponse(JSONObject response) {
        JSONObject json = response;
        SettingsFragment settingsFragment = this.fragment;
        try {
            try {
                if (!json.getBoolean("error")) {
                    App.getInstance().setAllowMatchesGCM(json.getInt("allowMatchesGCM"));
                    // The switch follows the value read back from App rather than the raw JSON.
                    // Any value other than 1 turns it off and records 0 in the fragment.
                    if (App.getInstance().getAllowMatchesGCM() == 1) {
                        settingsFragment.matchesSwitch.setChecked(true);
                        settingsFragment.allowMatchesGCM = 1;
                    } else {
                        settingsFragment.matchesSwitch.setChecked(false);
                        settingsFragment.allowMatchesGCM = 0;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } finally {
            settingsFragment.loading = Boolean.FALSE;
            settingsFragment.hideProgress();
            App.getInstance().saveData();
        }
    }

    public MatchesSettingListener(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }
}
