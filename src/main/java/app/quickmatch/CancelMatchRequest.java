/*
 * Builds a cancel request. Volley reads the account id and access token from App when it asks for
 * the parameters, not at construction.
 */
package app.quickmatch;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

import th.tortanix.beechat.app.App;

public final class CancelMatchRequest extends StringRequest {

    @Override
    public Map<String, String> getParams() {
        String accessToken = App.getInstance().getAccessToken();
        // A null access token is sent as an empty string, so the map never holds null.
        Pair pairs[] = new Pair[]{
                new Pair("action", "cancel"),
                new Pair("accountId", String.valueOf(App.getInstance().getId())),
                new Pair("accessToken", accessToken == null ? "" : accessToken)
        } ;

        return MapsKt.mapOf(pairs);
    }

    public CancelMatchRequest(int method, String url, Response.Listener<String> responseListener, Response.ErrorListener errorListener) {
        super(method, url, responseListener, errorListener);
    }
}
