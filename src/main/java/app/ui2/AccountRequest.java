/*
 * A JsonApiRequest whose parameters are a fresh map passed to the same helper call as the other
 * requests, with the accountId and accessToken key names; method, URL and listeners come from the
 * caller.
 */
package app.ui2;

import com.android.volley.Response;

import app.net.JsonApiRequest;

import java.util.HashMap;
import java.util.Map;
import th.tortanix.beechat.app.App;

public final class AccountRequest extends JsonApiRequest {
    @Override
    public final Map getParams() {
        HashMap hashMap = new HashMap();
        hashMap.put("accountId", Long.toString(App.getInstance().getId()));
        hashMap.put("accessToken", App.getInstance().getAccessToken());
        return hashMap;
    }

    public AccountRequest(int i, String string, Map map, Response.Listener listener, Response.ErrorListener errorListener) {
        super(i,string,map,listener,errorListener);
    }
}
