/*
 * Handles the server's reply to unlinking the Facebook account in FacebookLoginFragment2. A reply
 * with error false clears the Facebook id in App, signs out of Facebook and swaps the disconnect
 * controls back for the connect ones. For an attached fragment, the loading flag is always cleared
 * and the progress dialog hidden.
 */
package app.ui2;

import android.view.View;

import com.android.volley.Response;
import com.facebook.login.LoginManager;

import org.json.JSONException;
import org.json.JSONObject;

import th.tortanix.beechat.app.App;

public final class DisconnectSuccessListener implements Response.Listener {
    public final FacebookLoginFragment2 fragment;

    public DisconnectSuccessListener(FacebookLoginFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(Object obj) {
        JSONObject response = (JSONObject) obj;
        if (fragment.isAdded()) {
            try {
                if (response.has("error") && !response.getBoolean("error")) {
                    App.getInstance().setFacebookId("");
                    LoginManager.getInstance().logOut();
                    fragment.loginHint.setVisibility(View.VISIBLE);
                    fragment.loginButton.setVisibility(View.VISIBLE);
                    fragment.linkedHint.setVisibility(View.GONE);
                    fragment.unlinkButton.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                fragment.pendingProgress = Boolean.FALSE;
                fragment.hideProgress();
            }
        }
    }
}
