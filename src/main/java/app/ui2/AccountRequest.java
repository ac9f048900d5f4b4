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

public final class AccountRequest extends JsonApiRequest {
    @Override
    public final Map getParams() {
        HashMap hashMap = new HashMap();
        com.ironsource.adapters.facebook.banner.a_2.s(hashMap, "accountId", "accessToken");
        return hashMap;
    }

    public AccountRequest(int i, String string, Map map, Response.Listener listener, Response.ErrorListener errorListener) {
        super(i,string,map,listener,errorListener);
    }
}
