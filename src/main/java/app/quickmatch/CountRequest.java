/*
 * A Volley string request whose form body holds only action=count. The method, URL and both
 * listeners come from the caller.
 */
package app.quickmatch;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class CountRequest extends StringRequest {
    @Override // com.android.volley.Request
    public Map<String, String> getParams() {
        return MapsKt.mapOf(new Pair("action", "count"));
    }

    public CountRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }
}
