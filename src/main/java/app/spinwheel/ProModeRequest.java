/*
 * Builds the form parameters for the pro-mode purchase POST, which pays with credits.
 */
package app.spinwheel;

import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

import th.tortanix.beechat.app.App;

import app.net.JsonApiRequest;

public final class ProModeRequest extends JsonApiRequest {
    @Override
    public final Map getParams() {
        // Id and token are read from App each time the parameters are requested, so the values
        // current when the request is sent are used.
        Map<String, String> params = new HashMap<>();

        params.put("accountId", Long.toString(App.getInstance().getId()));
        params.put("accessToken", App.getInstance().getAccessToken());
        params.put("payWith", "credits");

        return params;
    }

    public ProModeRequest(int i, String Str, Map map, Response.Listener listener, Response.ErrorListener errorListener) {
        super(i, Str, map, listener, errorListener);
    }

}
