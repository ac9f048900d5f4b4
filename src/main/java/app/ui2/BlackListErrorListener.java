/*
 * When a block-list request fails, tells BlackListFragment to update its list state. If the
 * fragment has left its activity, it only logs the failure.
 */
package app.ui2;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import th.tortanix.beechat.BlackListFragment;

public final class BlackListErrorListener implements Response.ErrorListener {

    public final BlackListFragment fragment;

    public BlackListErrorListener(BlackListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {

        if (!fragment.isAdded() || fragment.getActivity() == null) {
            Log.e("ERROR", "BlackListFragment Not Added to Activity");
            return;
        }
        fragment.updateListState();

    }

}
