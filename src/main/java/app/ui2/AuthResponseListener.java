/*
 * Volley success handler for the sign-in request made from AuthEmail. App.authorize decides the
 * outcome from the JSON response. When authorization succeeds, MainActivity starts as the root of
 * a fresh task. Otherwise RegisterOnePageActivity opens with the e-mail under "email", so
 * registration can continue with that address.
 */
package app.ui2;

import android.content.Intent;

import com.android.volley.Response;

import org.json.JSONObject;

import th.tortanix.beechat.AuthEmail;
import th.tortanix.beechat.MainActivity;
import th.tortanix.beechat.RegisterOnePageActivity;
import th.tortanix.beechat.app.App;

public final class AuthResponseListener implements Response.Listener {
    public final AuthEmail activity;
    public final String email;

    public AuthResponseListener(AuthEmail activity, String str) {
        this.activity = activity;
        this.email = str;
    }

    @Override
    public final void onResponse(Object result) {
        JSONObject response = (JSONObject) result;
        Intent intent;
        boolean isAuthorized = App.getInstance().authorize(response);
        AuthEmail authEmail = this.activity;
        if (isAuthorized) {
            intent = new Intent(authEmail, MainActivity.class);
            // NEW_TASK together with CLEAR_TASK removes the earlier screens from the back stack,
            // so Back cannot return to the sign-in screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else {
            intent = new Intent(authEmail, RegisterOnePageActivity.class);

            intent.putExtra("email", this.email);
        }
        authEmail.startActivity(intent);//Starts the activity
    }
}
