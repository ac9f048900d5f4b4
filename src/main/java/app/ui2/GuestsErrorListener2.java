/*
 * Handles a failed guests clear request for GiftFragment. It ends the fragment's progress and load
 * state, the same cleanup GuestsClearListener does in its finally block, and logs the Volley
 * error.
 */
package app.ui2;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class GuestsErrorListener2 implements Response.ErrorListener {
    public final GiftFragment fragment;

    public GuestsErrorListener2(GiftFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // Nothing in the fragment is touched when it is detached.
        if (fragment.isAdded() && fragment.getActivity() != null) {
            fragment.dismissProgress();
            fragment.onLoadFinished();
            Log.e("Clear.error", error.toString());
        } else {
            Log.e("ERROR", "GuestsFragment Not Added to Activity");
        }
    }
}
