/*
 * On a failed likes request, it only logs: a detached-fragment message, or the Volley error text
 * when ProfileFragment is attached. It never calls onLoadFinished, so the fragment's loading state
 * is left as it was.
 */
package app.ui2;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class ProfileLikesErrorListener implements Response.ErrorListener {
    public final ProfileFragment fragment;

    @Override // com.android.volley.Response.ErrorListener
    public final void onErrorResponse(VolleyError error) {
        ProfileFragment profileFragment = this.fragment;
        if (!profileFragment.isAdded() || profileFragment.getActivity() == null) {
            Log.e("ERROR", "ProfileFragment Not Added to Activity");
        } else {
            Log.e("getLikesSpotlight", error.toString());
        }
    }

    public ProfileLikesErrorListener(ProfileFragment profileFragment) {
        this.fragment = profileFragment;
    }
}
