/*
 * Ends the feelings load on MatchListFragment when the request fails, mirroring the finally step
 * of FeelingsResponseListener.
 */
package app.ui2;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class FeelingsErrorListener implements Response.ErrorListener {
    public final MatchListFragment fragment;

    public FeelingsErrorListener(MatchListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        MatchListFragment fragment = this.fragment;
        // A fragment that is detached, or has no activity, is not touched, and the failure is only
        // logged.
        if (fragment.isAdded() && fragment.getActivity() != null) {
            fragment.onLoadComplete();
        } else {
            Log.e("ERROR", "SelectFeelingFragment Not Added to Activity");
        }
    }
}
