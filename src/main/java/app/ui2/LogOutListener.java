/*
 * Handles the reply to the logout that SettingsFragment2's confirmation dialog sent. When the
 * server accepts it, the stored session is cleared and the app restarts at AppActivity as a new
 * task; in every case the fragment's loading flag and progress dialog are reset. A detached
 * fragment is left untouched.
 */
package app.ui2;

import android.content.Intent;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

import th.tortanix.beechat.AppActivity;
import th.tortanix.beechat.app.App;

public final class LogOutListener implements Response.Listener<JSONObject> {
    public final LogOutClickListener source;

    public LogOutListener(LogOutClickListener source) {
        this.source = source;
    }

    @Override
    public final void onResponse(JSONObject response) {
        SettingsFragment2 fragment = this.source.holder.owner;
        if (!fragment.isAdded()) {
            return;
        }
        try {
            if (!response.getBoolean("error")) {
                App.getInstance().removeData();
                App.getInstance().readData();
                Intent intent = new Intent(fragment.getActivity(), AppActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                fragment.startActivity(intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            fragment.loading = Boolean.FALSE;
            fragment.dismissProgress();
        }
    }
}
