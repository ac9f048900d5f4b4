/*
 * Handles the login reply for LoginFragment: App.authorize decides success, then the account state
 * picks between opening the main screen and logging out with a message. Nothing runs once the
 * fragment is detached; otherwise the pending flag and progress dialog are reset on every path.
 */
package app.ui2;

import android.content.Intent;
import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONObject;

import th.tortanix.beechat.MainActivity;
import th.tortanix.beechat.app.App;

public final class LoginResponseListener2 implements Response.Listener {
    public final LoginFragment loginFragment;
    @Override public final void onResponse(Object object) {
        JSONObject jSONObject0 = (JSONObject)object;
        LoginFragment loginFragment2 = this.loginFragment;
        if(loginFragment2.isAdded()) {
            if(App.getInstance().authorize(jSONObject0)) {
                // State 0 refreshes the location and opens MainActivity; states 2 and 3 log out
                // again with their own messages, and any other state only clears the progress.
                if(App.getInstance().getState() == 0) {
                    App.getInstance().updateGeoLocation();
                    Intent intent0 = new Intent(loginFragment2.getActivity(), MainActivity.class);
                    intent0.setFlags(268468224);
                    loginFragment2.startActivity(intent0);
                }
                else if(App.getInstance().getState() == 2) {
                    App.getInstance().logout();
                    Toast.makeText(loginFragment2.getActivity(), loginFragment2.getText(2131952420), 0).show();
                }
                else if(App.getInstance().getState() == 3) {
                    App.getInstance().logout();
                    Toast.makeText(loginFragment2.getActivity(), loginFragment2.getText(2131952421), 0).show();
                }
            }
            else {
                Toast.makeText(loginFragment2.getActivity(), loginFragment2.getString(2131951949), 0).show();
            }
            loginFragment2.progressPending = Boolean.FALSE;
            loginFragment2.dismissProgress();
        }
    }

    public LoginResponseListener2(LoginFragment loginFragment0) {
        this.loginFragment = loginFragment0;
    }
}
