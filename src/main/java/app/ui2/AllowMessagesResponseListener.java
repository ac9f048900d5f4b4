/*
 * Applies the server reply to a save of the allow-messages setting. It stores the returned value
 * in App, syncs the SettingsFragment toggle and field, and persists App data. It always clears the
 * fragment's loading state.
 */
package app.ui2;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

import th.tortanix.beechat.app.App;

public final class AllowMessagesResponseListener implements Response.Listener
{
    public final SettingsFragment fragment;

    public AllowMessagesResponseListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
	public void onResponse(Object object)
    {
        final JSONObject json = (JSONObject) object;

        try {
            if (!json.getBoolean("error")) {
                // The value comes from the reply rather than the request, so the UI shows what the
                // server actually saved.
                App.getInstance().setAllowMessagesGCM(json.getInt("allowMessagesGCM"));

                // Only 1 counts as on; any other returned value turns the toggle off and stores 0
                // in the fragment.
                if (App.getInstance().getAllowMessagesGCM() == 1) {
                    fragment.allowMessagesToggle.setChecked(true);
                    fragment.allowMessagesGCM = 1;
                } else {
                    fragment.allowMessagesToggle.setChecked(false);
                    fragment.allowMessagesGCM = 0;
                }

                App.getInstance().saveData();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Runs on success, on an error flag and on a JSON parse failure, so the loading
            // indicator never stays up.
            fragment.loading = false;
            fragment.hideLoading();
        }
	}
}
