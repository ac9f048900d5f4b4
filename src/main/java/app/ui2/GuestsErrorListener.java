/*
 * Ends the guests load in GiftFragment when the guests request fails, so its loading state is
 * finished.
 */
package app.ui2;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class GuestsErrorListener implements Response.ErrorListener {
    public final GiftFragment fragment;

    public GuestsErrorListener(GiftFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        GiftFragment fragment = this.fragment;
        // The fragment may already be detached when Volley delivers the error. In that case
        // onLoadFinished is skipped and only an error line is logged.
        if (fragment.isAdded() && fragment.getActivity() != null) {
            fragment.onLoadFinished();
        } else {
            Log.e("ERROR", "GuestsFragment Not Added to Activity");
        }
    }
}
