/*
 * Volley error handler for UserPhotosFragment's likes request. If the fragment is attached, it
 * only refreshes the empty state and leaves the list and counters untouched; if it is detached, it
 * logs an error.
 */
package app.ui2;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class LikesErrorListener implements Response.ErrorListener {
    public final UserPhotosFragment fragment;

    public LikesErrorListener(UserPhotosFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        UserPhotosFragment likesFragment = this.fragment;
        if (likesFragment.isAdded() && likesFragment.getActivity() != null) {
            likesFragment.updateEmptyState();
        } else {
            Log.e("ERROR", "LikesFragment Not Added to Activity");
        }
    }
}
