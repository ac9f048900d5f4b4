/*
 * Base request whose parameters are only the signed-in account id and access token, read again
 * from App on each call. The map given to the constructor is passed to the parent but is not added
 * to these parameters.
 */
package app.ui2;

import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

import app.net.JsonApiRequest;
import th.tortanix.beechat.app.App;

public final class AuthParamsRequest extends JsonApiRequest {
    @Override
    public final Map getParams() {
        Map map = new HashMap();
        map.put("accountId", String.valueOf(App.getInstance().getId()));
        map.put("accessToken", App.getInstance().getAccessToken());
        return map;
    }

    public AuthParamsRequest(int method, String url, Map map, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, map, listener, errorListener);
    }
}
