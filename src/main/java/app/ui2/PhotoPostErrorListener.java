/*
 * Forwards any Volley error from a photo post to the host's onPostFailed and ignores the error
 * details.
 */
package app.ui2;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class PhotoPostErrorListener implements Response.ErrorListener {
    public final ComposeFragment host;

    public PhotoPostErrorListener(ComposeFragment clickTargetA) {
        this.host = clickTargetA;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        this.host.onPostFailed();
    }
}
