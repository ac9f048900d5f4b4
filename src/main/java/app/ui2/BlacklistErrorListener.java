/*
 * Handles a failed blacklist call for ProfileFragment: if the fragment is still attached to an
 * activity it clears the loading flag and hides the progress, otherwise it only logs.
 */
package app.ui2;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class BlacklistErrorListener implements Response.ErrorListener {

    public final ProfileFragment fragment;

    public BlacklistErrorListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    // ERROR - IF THE CALL FAILS
    @Override
    public final void onErrorResponse(VolleyError error) {

        ProfileFragment fragment = this.fragment;

        // CHECK IF THE CALLBACK FRAGMENT IS STILL LOADED
        if (fragment.isAdded() && fragment.getActivity() != null) {
            // The fragment's views are only touched while it is attached, because the error can
            // arrive after the user has left the screen.
            fragment.loading = Boolean.FALSE;
            fragment.hideProgress();
        } else {
            Log.e("ERROR", "ProfileFragment Not Added to Activity");
        }
    }
}
