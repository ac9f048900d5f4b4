/*
 * Volley error listener that ignores every failure, used here by the username availability check.
 */
package app.ui2;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class NoOpErrorListener implements Response.ErrorListener {

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        // noop
    }
}
