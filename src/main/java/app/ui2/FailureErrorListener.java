/*
 * Volley error handler for ProfileFragment requests. When the fragment is still attached, it
 * clears the loading flag, hides progress and shows a short loading-error toast. When the fragment
 * is detached, it does nothing, because getActivity() would be null.
 */
package app.ui2;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import th.tortanix.beechat.R;

public final class FailureErrorListener implements Response.ErrorListener {
    public final ProfileFragment fragment;

    public FailureErrorListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        ProfileFragment profileFragment = this.fragment;
        if (!profileFragment.isAdded() || profileFragment.getActivity() == null) return;

        profileFragment.loading = false;
        profileFragment.hideProgress();
        Toast.makeText(profileFragment.getActivity(), profileFragment.getString(R.string.loading_error), Toast.LENGTH_SHORT).show();
    }
}
