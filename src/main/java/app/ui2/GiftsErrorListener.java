/*
 * On a Volley error, refreshes the ProfileListFragment's list when the fragment is still attached
 * to an activity. Otherwise it only logs.
 */
package app.ui2;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class GiftsErrorListener implements Response.ErrorListener {

    public final ProfileListFragment fragment;

    public GiftsErrorListener(ProfileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (fragment.isAdded() && fragment.getActivity() != null) {
            fragment.refreshList();
        } else {
            Log.e("ERROR", "GiftsFragment Not Added to Activity");
        }
    }
}
