/*
 * Handles the reply to the facebookId sign-in. When App.authorize accepts it, geolocation is
 * updated and WelcomeActivity opens. Otherwise App's error code picks the feedback: 301 marks
 * emailField, 300 marks usernameField, 500 shows a toast, and any other code logs the reply. On
 * both paths loading is then cleared and refreshView is called.
 */
package app.ui2;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONObject;

import th.tortanix.beechat.WelcomeActivity;
import th.tortanix.beechat.app.App;

public final class FacebookSignInResponseListener implements com.android.volley.Response.Listener {
    public final FacebookLoginFragment mFragment;

    public FacebookSignInResponseListener(FacebookLoginFragment facebookLoginFragment) {
        this.mFragment = facebookLoginFragment;
    }

    @Override
    public final void onResponse(Object obj) {
        JSONObject jsonobject = (JSONObject) obj;
        // the sign-in response carries account credentials, so its body is not logged
        Log.e("Profile", "Malformed JSON");
        if (App.getInstance().authorize(jsonobject)) {
            Log.e("Profile", "Malformed JSON");
            App.getInstance().updateGeoLocation();
            Intent intent = new Intent(mFragment.getActivity(), WelcomeActivity.class);
            intent.setFlags(0x10008000);
            mFragment.startActivity(intent);
        } else {
            // Example: code 301 sets the error text on emailField only; usernameField keeps
            // whatever error it had.
            switch (App.getInstance().getErrorCode()) {
                case 301:
                    mFragment.emailField.setError(mFragment.getString(2131951940));
                    break;

                case 300:
                    mFragment.usernameField.setError(mFragment.getString(2131951945));
                    break;

                case 500:
                    Toast.makeText(mFragment.getActivity(), mFragment.getText(2131952181), 0).show();
                    break;

                default:
                    Log.e("Profile", (new StringBuilder()).append("Could not parse malformed JSON: \"").append(jsonobject.toString()).append("\"").toString());
                    break;
            }
        }
        // Runs on both paths, so loading is false after every reply, whether sign-in succeeded or
        // not.
        mFragment.loading = Boolean.valueOf(false);
        mFragment.refreshView();
    }
}
