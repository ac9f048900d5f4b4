/*
 * A stateless Volley listener that discards every successful response, shared through INSTANCE.
 */
package app.quickmatch;

import com.android.volley.Response;

public final class EmptyResponseListener implements Response.Listener<String> {
    public static final EmptyResponseListener INSTANCE = new EmptyResponseListener();

    // The response is ignored
    @Override
    public void onResponse(String it) {
    }
}
