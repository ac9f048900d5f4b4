/*
 * Applies the server's reply to a followers-notification setting change. When error is false, it
 * stores allowFollowersGCM in App and mirrors the value on SettingsFragment's switch and field.
 * The loading flag and progress dialog are reset in every case.
 */
package app.ui2;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

import th.tortanix.beechat.app.App;

public final class AllowFollowersListener implements Response.Listener {
    public final SettingsFragment fragment;

    public AllowFollowersListener(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override
    public final void onResponse(Object obj) {
        JSONObject response = (JSONObject) obj;
        try {
            if (!response.getBoolean("error")) {
                App.getInstance().setAllowFollowersGCM(response.getInt("allowFollowersGCM"));
                // The switch follows the value read back from App after storing the reply, so the
                // server's answer decides the state.
                if (App.getInstance().getAllowFollowersGCM() == 1) {
                    fragment.allowFollowersSwitch.setChecked(true);
                    // Only 1 turns the switch on. 0, 2 or any other value is kept as 0 in the
                    // fragment.
                    fragment.allowFollowersGCM = 1;
                } else {
                    fragment.allowFollowersSwitch.setChecked(false);
                    fragment.allowFollowersGCM = 0;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Runs after success and after JSON errors alike. No attached check comes first, so
            // the fragment's fields are used directly.
            fragment.loading = Boolean.FALSE;
            fragment.hideProgressDialog();
        }
    }
}
