/*
 * Runs when the sign-in request fails. It shows the network error toast, then sets loading to
 * false before calling refreshView on the fragment.
 */
package app.ui2;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import th.tortanix.beechat.R;

public final class FacebookSignInErrorListener implements Response.ErrorListener {
    public final FacebookLoginFragment mFragment;

    public FacebookSignInErrorListener(FacebookLoginFragment facebookLoginFragment) {
        this.mFragment = facebookLoginFragment;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        FacebookLoginFragment facebookLoginFragment = this.mFragment;
        // The VolleyError is not inspected, so every failure gets the same message.
        Toast.makeText(facebookLoginFragment.getActivity(), facebookLoginFragment.getText(R.string.error_network), 1).show();
        facebookLoginFragment.loading = Boolean.valueOf(false);
        facebookLoginFragment.refreshView();
    }
}
