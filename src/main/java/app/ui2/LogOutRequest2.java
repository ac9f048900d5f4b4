/*
 * Builds a Volley request for logging out whose body comes from getParams, not from the map given
 * to the constructor. getParams starts from a fixed clientId and then passes the map, together
 * with the key names accountId and accessToken, to a helper.
 */
package app.ui2;

import com.android.volley.Response;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import app.net.JsonApiRequest;
import app.net.AccountParams;

public final class LogOutRequest2 extends JsonApiRequest {
	public LogOutRequest2(int method, String url, Map params, Response.Listener listener, Response.ErrorListener errorListener) {
		super(method, url, params, listener, errorListener);
	}
	
	@Override
	public Map getParams() {
		Map params = new HashMap(Collections.singletonMap("clientId", "7323"));
		AccountParams.putCredentials(params, "accountId", "accessToken");
		return params;
	}
}
