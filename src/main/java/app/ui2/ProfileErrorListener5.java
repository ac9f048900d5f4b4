/*
 * Ends a failed profile load. For an attached fragment it clears loading and hides the progress
 * indicator, and otherwise it only logs.
 */
package app.ui2;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class ProfileErrorListener5 implements Response.ErrorListener {

    public final ProfileFragment fragment;

    public ProfileErrorListener5(ProfileFragment profileFragment) {
        this.fragment = profileFragment;
    }

    @Override // com.android.volley.Response.ErrorListener
    public final void onErrorResponse(VolleyError volleyError) {
        ProfileFragment profileFragment = this.fragment;
        // When the fragment is detached, loading keeps its value and no view is touched.
        if (profileFragment.isAdded() && profileFragment.getActivity() != null) {
            profileFragment.loading = Boolean.valueOf(false);
            profileFragment.hideProgress();
            return;
        }
        Log.e("ERROR", "ProfileFragment Not Added to Activity");
    }
}
