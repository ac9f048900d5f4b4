/*
 * Handles a login reply for LoginFragment, and only while the fragment is attached. If
 * App.authorize accepts the JSON, App's state decides what happens: 0 updates geolocation and
 * opens MainActivity, while 2 and 3 log out again and show a banned or removed toast. If
 * authorization fails and cachedEmail is non-empty, RegisterActivity opens with the cached values
 * as extras. If cachedEmail is empty, an offline toast is shown. In every attached case,
 * progressPending is cleared and the progress dialog is dismissed.
 */
package app.ui2;

import android.content.Intent;
import android.widget.Toast;

import org.json.JSONObject;

import th.tortanix.beechat.MainActivity;
import th.tortanix.beechat.R;
import th.tortanix.beechat.RegisterActivity;
import th.tortanix.beechat.app.App;

public final class SignInResponseListener implements com.android.volley.Response.Listener {
    public final LoginFragment mFragment;

    public SignInResponseListener(LoginFragment loginFragment) {
        this.mFragment = loginFragment;
    }

    @Override
    public final void onResponse(Object obj) {
        JSONObject jsonobject = (JSONObject) obj;
        LoginFragment loginFragment = mFragment;
        if (loginFragment.isAdded()) {
            if (App.getInstance().authorize(jsonobject)) {
                // Any other state value falls through with no navigation or message, leaving only
                // the progress cleanup below.
                if (App.getInstance().getState() == 0) {
                    App.getInstance().updateGeoLocation();
                    Intent intent = new Intent(loginFragment.getActivity(), MainActivity.class);
                    intent.setFlags(0x10008000);
                    loginFragment.startActivity(intent);
                } else if (App.getInstance().getState() == 2) {
                    App.getInstance().logout();
                    Toast.makeText(loginFragment.getActivity(), loginFragment.getText(R.string.error_account_banned), 0).show();
                } else if (App.getInstance().getState() == 3) {
                    App.getInstance().logout();
                    Toast.makeText(loginFragment.getActivity(), loginFragment.getText(R.string.error_account_removed), 0).show();
                }
            } else if (!(loginFragment.cachedEmail.equals(""))) {
                Intent intent = new Intent(loginFragment.getActivity(), RegisterActivity.class);
                intent.putExtra("facebookId", loginFragment.cachedEmail);
                intent.putExtra("facebookName", loginFragment.cachedPhone);
                intent.putExtra("facebookEmail", loginFragment.cachedCode);
                loginFragment.startActivity(intent);
            } else {
                Toast.makeText(loginFragment.getActivity(), loginFragment.getString(R.string.facebook_offline), 0).show();
            }
            // Runs on every attached path, so the progress dialog never outlives a reply.
            loginFragment.progressPending = Boolean.valueOf(false);
            loginFragment.dismissProgress();
        }
    }
}
