/*
 * A stateless Volley error listener that discards every error, shared through one INSTANCE.
 */
package app.quickmatch;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class SilentErrorListener implements Response.ErrorListener {
    public static final SilentErrorListener INSTANCE = new SilentErrorListener();

    @Override // com.android.volley.Response.ErrorListener
    public final void onErrorResponse(VolleyError it) {
    }
}
