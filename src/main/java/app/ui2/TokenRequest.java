/*
 * Builds a POST whose params carry a client id, account keys passed through a_2.s, an action and
 * an ID token, with the reply and error going to the two TaskDispatcher listeners.
 */
package app.ui2;

import java.util.HashMap;
import java.util.Map;

import app.dispatch.TaskDispatcher;
import app.net.JsonApiRequest;
import th.tortanix.beechat.app.App;

public final class TokenRequest extends JsonApiRequest {
    public final String action;
    public final String idToken;
    public TokenRequest(String url,
                        TaskDispatcher listener,
                        TaskDispatcher errorListener, String action, String idToken) {
        super(Method.POST, url,null,listener, errorListener);
        this.action = action;
        this.idToken = idToken;
    }

    @Override
    public Map<String, String> getParams() {
        // client_id goes in first, then the account id and access token under the keys account_id
        // and access_token, and only then are action and id_token added.
        HashMap<String, String> params = new HashMap<>();
        params.put("client_id","YOUR_CLIENT_ID");
        params.put("account_id", Long.toString(App.getInstance().getId()));
        params.put("access_token", App.getInstance().getAccessToken());
        params.put("action",action);
        params.put("id_token",idToken);
        return params;
    }
}
