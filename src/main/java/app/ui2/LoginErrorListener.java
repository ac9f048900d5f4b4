/*
 * On a failed login request, shows a long chat_error toast and resets the pending flag and
 * progress dialog, but only while LoginFragment is still attached; a detached fragment is left
 * untouched.
 */
package app.ui2;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import th.tortanix.beechat.R.string;

public final class LoginErrorListener implements Response.ErrorListener {
    public final LoginFragment loginFragment;
    @Override  // com.android.volley.Response$ErrorListener
    public final void onErrorResponse(VolleyError volleyError0) {
        if(!this.loginFragment.isAdded()) {
            return;
        }
        Log.e("", volleyError0.toString());
        Toast.makeText(this.loginFragment.getActivity(), this.loginFragment.getText(string.chat_error), 1).show();
        this.loginFragment.progressPending = Boolean.FALSE;
        this.loginFragment.dismissProgress();
    }

    public LoginErrorListener(LoginFragment loginFragment0) {
        this.loginFragment = loginFragment0;
    }
}
