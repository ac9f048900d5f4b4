/*
 * Request whose parameters are the signed-in account id and access token, read from App each time
 * the body is built. The map given to the constructor is passed to the parent but not sent.
 */
package app.promo;

import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

import app.net.JsonApiRequest;
import th.tortanix.beechat.app.App;

public final class PromoRequest extends JsonApiRequest {

    public PromoRequest(int method, String url, Map params, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, params, listener, errorListener);
    }

    @Override
    public final Map getParams() {
        Map params = new HashMap();
        params.put("accountId", Long.toString(App.getInstance().getId()));
        params.put("accessToken", App.getInstance().getAccessToken());
        return params;
    }
}
