/*
 * Shared error listener that shows a long toast, from a string resource in the ApiClient's
 * context, whatever the failure was.
 */
package app.net;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class ShortToastErrorListener implements Response.ErrorListener {
    public final ApiClient host;
    public ShortToastErrorListener(ApiClient client)    { host = client; }
    @Override
    public final void onErrorResponse(VolleyError error) {
        Toast.makeText(host.context, host.context.getString(2131951938), Toast.LENGTH_LONG).show();
    }
}
