/*
 * The JSON API request that the account screens post: a JsonApiRequest whose callers override
 * getParams to send their form fields.
 */
package network;

import com.android.volley.Response;

import java.util.Map;

import org.json.JSONObject;

import app.net.JsonApiRequest;

public class ApiRequest extends JsonApiRequest {
    public ApiRequest(int method, String url, Map<String, String> params,
                      Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, params, listener, errorListener);
    }
}
