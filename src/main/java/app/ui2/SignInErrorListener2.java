/*
 * Handles a failed login request for LoginFragment. If the fragment is still attached, it shows an
 * error toast and clears progressPending before dismissing the progress dialog; if detached, it
 * does nothing.
 */
package app.ui2;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class SignInErrorListener2 implements Response.ErrorListener {
    public final LoginFragment mFragment;

    public SignInErrorListener2(LoginFragment loginFragment) {
        this.mFragment = loginFragment;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        LoginFragment loginFragment = mFragment;
        // getText needs an attached fragment, so this check must come first.
        if (!loginFragment.isAdded()) {
            return;
        }
        Toast.makeText(loginFragment.getActivity(), loginFragment.getText(2131951938), 1).show();
        loginFragment.progressPending = Boolean.valueOf(false);
        loginFragment.dismissProgress();
    }
}
