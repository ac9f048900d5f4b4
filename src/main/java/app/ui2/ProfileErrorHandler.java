/*
 * When a profile request fails, clears the fragment's loading flag and hides its progress
 * indicator, but only while the fragment is still attached to an activity.
 */
package app.ui2;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class ProfileErrorHandler implements Response.ErrorListener {
    public final ProfileFragment profileFragment;

    public ProfileErrorHandler(ProfileFragment profileFragment) {
        this.profileFragment = profileFragment;
    }

    @Override // com.android.volley.Response.ErrorListener
    public final void onErrorResponse(VolleyError error) {
        if (this.profileFragment.isAdded() && this.profileFragment.getActivity() != null) {
            this.profileFragment.loading = false;
            this.profileFragment.hideProgress();
        } else {
            Log.e("ERROR", "ProfileFragment Not Added to Activity");
        }
    }
}
