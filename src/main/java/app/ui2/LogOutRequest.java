/*
 * POST request for logging the account out, built by LogOutClickListener.
 */
package app.ui2;

import com.android.volley.Response;

import org.json.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import app.net.JsonApiRequest;
import app.net.AccountParams;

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
        // is passed to AccountParams.putCredentials with the accountId and accessToken key names;
        // the params given to the constructor go only to the superclass.
        HashMap<String, String> params = new HashMap<>(Collections.singletonMap(
                "clientId",
                "YOUR_CLIENT_ID"
        ));
        AccountParams.putCredentials(
                params,
                "accountId",
                "accessToken"
        );
        return params;
    }

}
