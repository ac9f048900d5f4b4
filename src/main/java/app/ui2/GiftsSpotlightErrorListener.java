/*
 * Handles a failed gifts spotlight request for ProfileFragment by logging only. The fragment's
 * state and views are left untouched, and the log tag shows whether it was still attached.
 */
package app.ui2;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class GiftsSpotlightErrorListener implements Response.ErrorListener {
    public final ProfileFragment owner;

    public GiftsSpotlightErrorListener(ProfileFragment profileFragment) {
        this.owner = profileFragment;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        ProfileFragment fragment = this.owner;
        if (fragment.isAdded() && fragment.getActivity() != null) {
            Log.e("getGiftsSpotlight", volleyError.toString());
        } else {
            Log.e("ERROR", "ProfileFragment Not Added to Activity");
        }
    }
}
