/*
 * Volley error callback for the likers request that forwards the failure to
 * LikersFragment.onLoadError only while the fragment is attached.
 */
package app.ui2;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class LikersErrorListener implements Response.ErrorListener {

    public final LikersFragment likersFragment;

    public LikersErrorListener(LikersFragment fragment) {
        this.likersFragment = fragment;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        // If the fragment is detached or has no activity, the error is only logged.
        if (likersFragment.isAdded() && likersFragment.getActivity() != null) {
            likersFragment.onLoadError();
        } else {
            Log.e("ERROR", "LikersFragment Not Added to Activity");
        }
    }
}
