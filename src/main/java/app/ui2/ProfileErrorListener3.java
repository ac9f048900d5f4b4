/*
 * Handles a failed Volley request for ProfileFragment by logging the error and switching the
 * fragment to its error view.
 */
package app.ui2;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class ProfileErrorListener3 implements Response.ErrorListener {

    public final ProfileFragment fragment;

    public ProfileErrorListener3(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Both checks keep a late response from touching the views of a detached fragment. In that
        // case only a log line is written.
        if (fragment.isAdded() && fragment.getActivity() != null) {
            Log.e("Profile Error", error.toString() + error.getMessage() + error.getLocalizedMessage());
            fragment.showErrorView();
        } else {
            Log.e("ERROR", "ProfileFragment Not Added to Activity");
        }
    }
}
