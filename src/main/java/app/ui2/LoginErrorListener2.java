/*
 * On a failed login request, only hides the AppActivity's loading indicator; nothing is shown or
 * logged.
 */
package app.ui2;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import th.tortanix.beechat.AppActivity;

public final class LoginErrorListener2 implements Response.ErrorListener
{
    public final AppActivity activity;

    public LoginErrorListener2(AppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.hideLoading();
    }
}
