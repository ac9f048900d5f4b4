/*
 * Handles the server reply for the allow-gifts notification setting. When error is false it stores
 * allowGiftsGCM in the App singleton and mirrors it into the settings toggle and field; loading
 * ends and progress hides in every case.
 */
package app.ui2;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

import th.tortanix.beechat.app.App;

public final class GiftsSettingListener implements Response.Listener {

    public final SettingsFragment f;

    public GiftsSettingListener(SettingsFragment f) {
        this.f = f;
    }

    @Override
    public void onResponse(final Object r) {
        final JSONObject response = (JSONObject) r;
        try {
            if (!response.getBoolean("error")) {

                final int set = response.getInt("allowGiftsGCM");
                App.getInstance().setAllowGiftsGCM(set);

                // The toggle follows the value read back from App: 1 means on, and any other
                // number means off.
                if (App.getInstance().getAllowGiftsGCM() == 1) {
                    f.allowGiftsToggle.setChecked(true);
                    f.allowGifts = 1;
                } else {
                    f.allowGiftsToggle.setChecked(false);
                    f.allowGifts = 0;
                }

            }
        } catch (JSONException exception) {
            exception.printStackTrace();
        } finally {
            // Runs after JSON errors too, so a reply with a missing field still ends the loading
            // state.
            f.loading = false;
            f.hideProgress();
        }
    }

}
