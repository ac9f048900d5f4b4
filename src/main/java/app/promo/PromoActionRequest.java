/*
 * Reports what the user did with a promo banner ("view" or "click") to promo.action, with the
 * signed-in account id and access token.
 */
package app.promo;

import com.android.volley.Response;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import app.net.JsonApiRequest;
import th.tortanix.beechat.app.App;

public final class PromoActionRequest extends JsonApiRequest {
    public final int bannerId;
    public final String action;

    public PromoActionRequest(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, int bannerId, String action) {
        super(1, "https://service.example/api/v2/method/promo.action.inc.php", null, listener, errorListener);
        this.bannerId = bannerId;
        this.action = action;
    }

    @Override
    public final Map getParams() {
        Map params = new HashMap();
        params.put("accountId", Long.toString(App.getInstance().getId()));
        params.put("accessToken", App.getInstance().getAccessToken());
        params.put("bannerId", Integer.toString(bannerId));
        params.put("action", action);
        return params;
    }
}
