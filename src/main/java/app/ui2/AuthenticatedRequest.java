/*
 * A request to a caller-given method and URL whose form parameters always carry the signed-in
 * account id, its access token and an item id of 0.
 */
package app.ui2;

import com.android.volley.Response;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import app.net.JsonApiRequest;
import th.tortanix.beechat.app.App;

public final class AuthenticatedRequest extends JsonApiRequest {


    @Override
    public Map<String, String> getParams() {
        // A new map is built from App on each call, whatever params were passed to the
        // constructor.
        Map<String,String> params = new HashMap<>();
        params.put("accountId", Long.toString(App.getInstance().getId()));
        params.put("accessToken", App.getInstance().getAccessToken());
        params.put("itemId", Integer.toString(0));
        return params;
    }

    public AuthenticatedRequest(int method, String url, Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, params, listener, errorListener);
    }
}
