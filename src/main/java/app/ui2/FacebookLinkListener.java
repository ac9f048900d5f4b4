/*
 * Handles the server's reply to linking a Facebook account in FacebookLoginFragment2. A reply with
 * error false and an error_code either shows a message for code 302, or stores the fragment's
 * facebookId in App and swaps the connect controls for the disconnect ones. For an attached
 * fragment, the loading flag is always cleared and the progress dialog hidden.
 */
package app.ui2;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

import th.tortanix.beechat.app.App;

public final class FacebookLinkListener implements Response.Listener {
    public final FacebookLoginFragment2 fragment;

    public FacebookLinkListener(FacebookLoginFragment2 facebookLoginFragment2) {
        this.fragment = facebookLoginFragment2;
    }

    @Override
    public final void onResponse(Object obj) {
        JSONObject response = (JSONObject) obj;
        if (fragment.isAdded()) {
            try {
                // All three conditions must hold. A reply with error true, or one without
                // error_code, changes nothing but the loading state.
                if (response.has("error") && !response.getBoolean("error") && response.has("error_code")) {
                    // Code 302 is handled apart: the facebookId is not stored and only a message
                    // appears.
                    if (response.getInt("error_code") == 302) {
                        Toast.makeText(fragment.getActivity(), fragment.getString(2131952443), Toast.LENGTH_SHORT).show();
                    } else {
                        // Any other code, such as 0, counts as a completed link.
                        App.getInstance().setFacebookId(fragment.facebookName);
                        fragment.loginButton.setVisibility(View.GONE);
                        fragment.loginHint.setVisibility(View.GONE);
                        fragment.unlinkButton.setVisibility(View.VISIBLE);
                        fragment.linkedHint.setVisibility(View.VISIBLE);
                        Toast.makeText(fragment.getActivity(), fragment.getString(2131952445), Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                // Reached whether or not parsing threw, so the dialog never stays up after an
                // attached reply.
                fragment.pendingProgress = Boolean.FALSE;
                fragment.hideProgress();
            }
        }
    }
}
