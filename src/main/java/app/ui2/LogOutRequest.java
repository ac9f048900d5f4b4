/*
 * POST request for logging the account out, built by LogOutClickListener.
 */
package app.ui2;

import com.android.volley.Response;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import app.net.JsonApiRequest;
import app.util.StringUtils;

public final class LogOutRequest extends JsonApiRequest {


    public LogOutRequest(int method, String url,
                         Map<String, String> params,
                         Response.Listener<JSONObject> listener,
                         Response.ErrorListener errorListener) {
        super(method, url, params, listener, errorListener);
    }

    @Override
    public final Map<String, String> getParams() {
        // The body map is built fresh on each call: the clientId pair goes in first, then the map
        // is passed to a_2.s with the accountId and accessToken key names; the params given to the
        // constructor go only to the superclass.
        HashMap<String, String> params = StringUtils.paramsOf(
                "clientId",
                "YOUR_CLIENT_ID"
        );
        com.ironsource.adapters.facebook.banner.a_2.s(
                params,
                "accountId",
                "accessToken"
        );
        return params;
    }

}
