/*
 * Reports a failed request for the Facebook login fragment. While the fragment is attached, it
 * shows a long toast, clears pendingProgress and hides the progress indicator.
 */
package app.ui2;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class ConnectErrorListener implements Response.ErrorListener {

    public final FacebookLoginFragment2 fragment;

    public ConnectErrorListener(FacebookLoginFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        FacebookLoginFragment2 fragment = this.fragment;
        // A detached fragment has no activity to show the toast in, so nothing happens.
        if (!fragment.isAdded()) {
            return;
        }
        Toast.makeText(fragment.getActivity(), fragment.getText(2131951938), 1).show();
        fragment.pendingProgress = Boolean.valueOf(false);
        fragment.hideProgress();
    }
}
