/*
 * Generic request whose method, URL, params map and listeners all come from the caller. getParams
 * ignores that params argument and builds a fresh map on each call.
 */
package app.ui2;

import com.android.volley.Response;

import app.net.JsonApiRequest;

import java.util.HashMap;
import java.util.Map;
import app.net.AccountParams;

public final class SimpleRequest extends JsonApiRequest {
    @Override
    public final Map getParams() {
        HashMap params = new HashMap<>();
        AccountParams.putCredentials(params, "accountId", "accessToken");
        return params;
    }

    public SimpleRequest(int method, String url, Map params, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, params, listener, errorListener);
    }
}
