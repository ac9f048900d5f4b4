/*
 * When a profile request fails, ends the ProfileFragment's loading state and hides its progress,
 * but leaves a fragment that is no longer attached untouched.
 */
package app.ui2;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class ProfileErrorListener implements Response.ErrorListener {
    public final ProfileFragment owner;


    public ProfileErrorListener(ProfileFragment fragment) {
        owner = fragment;

    }


    @Override
    public void onErrorResponse(VolleyError error) {

        if (!owner.isAdded() || owner.getActivity() == null) {
            Log.e("ERROR", "ProfileFragment Not Added to Activity");
            return;
        }
        owner.loading = false;
        owner.hideProgress();
    }
}
