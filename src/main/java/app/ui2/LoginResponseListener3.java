/*
 * Handles the login server reply. It hands the JSON to App.authorize and, on success, either opens
 * the main screen or logs out, depending on the account state App reports.
 */
package app.ui2;

import android.content.Intent;

import com.android.volley.Response;

import org.json.JSONObject;

import th.tortanix.beechat.AppActivity;
import th.tortanix.beechat.MainActivity;
import th.tortanix.beechat.app.App;

public final class LoginResponseListener3 implements Response.Listener
{
    public final AppActivity activity;

    public LoginResponseListener3(AppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object object)
    {
        final JSONObject json = (JSONObject) object;
        // When authorize returns false, only the loading indicator is hidden and the user stays on
        // the current screen.
        final boolean authorized = App.getInstance().authorize(json);
        if (!authorized) {
            activity.hideLoading();
            return;
        }

        // Only state 0 proceeds to the main screen; every other state hides loading and logs the
        // session out.
        if (App.getInstance().getState() == 0) {
            App.getInstance().updateGeoLocation();

            // Запускаем главную активность
            final Intent mainActivityIntent = new Intent(activity, MainActivity.class);
            // NEW_TASK with CLEAR_TASK replaces the whole task, so Back from the main screen
            // cannot return to the login screen.
            mainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(mainActivityIntent);
        } else {
            activity.hideLoading();
            App.getInstance().logout();
        }
    }
}
