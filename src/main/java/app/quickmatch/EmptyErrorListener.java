/*
 * A stateless Volley error listener, so one shared INSTANCE serves every request.
 */
package app.quickmatch;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class EmptyErrorListener implements Response.ErrorListener {
    public static final EmptyErrorListener INSTANCE = new EmptyErrorListener();

    // Errors are ignored
    @Override
    public void onErrorResponse(VolleyError it) {
    }
}
