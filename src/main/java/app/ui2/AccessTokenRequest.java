/*
 * Builds a Volley request whose body is a fixed clientId plus the current access token and account
 * id, read from App each time getParams is called. The map given to the constructor goes to the
 * base class but is not used by getParams.
 */
package app.ui2;

import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

import app.net.JsonApiRequest;
import th.tortanix.beechat.app.App;

public final class AccessTokenRequest extends JsonApiRequest {
	public AccessTokenRequest(int method, String url, Map params, Response.Listener listener, Response.ErrorListener errorListener) {
		super(method, url, params, listener, errorListener);
	}

	@Override
	public Map getParams() {
		Map params = new HashMap();
		params.put("clientId", "7323");
		params.put("accessToken", App.getInstance().getAccessToken());
		// The numeric account id is sent in its decimal string form.
		params.put("accountId", String.valueOf(App.getInstance().getId()));

		return params;
	}
}
