/*
 * Builds a cancel request. Volley reads the account id and access token from App when it asks for
 * the parameters, not at construction.
 */
package app.quickmatch;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

import th.tortanix.beechat.app.App;

public final class CancelMatchRequest extends StringRequest {

    @Override
    public Map<String, String> getParams() {
        String accessToken = App.getInstance().getAccessToken();
        // A null access token is sent as an empty string, so the map never holds null.
        f7.f_2 pairs[] = new f7.f_2[]{
                new f7.f_2("action", "cancel"),
                new f7.f_2("accountId", String.valueOf(App.getInstance().getId())),
                new f7.f_2("accessToken", accessToken == null ? "" : accessToken)
        } ;

        return g7.y_2.D(pairs);
    }

    public CancelMatchRequest(int method, String url, Response.Listener<String> responseListener, Response.ErrorListener errorListener) {
        super(method, url, responseListener, errorListener);
    }
}
