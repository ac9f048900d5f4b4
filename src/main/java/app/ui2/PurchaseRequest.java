/*
 * Builds a Volley POST that reports a purchase, carrying the product id and purchase token given
 * to the constructor. The map passed to the base class is null because getParams builds the body.
 */
package app.ui2;

import com.android.volley.Response;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import app.net.JsonApiRequest;
import th.tortanix.beechat.app.App;

public final class PurchaseRequest extends JsonApiRequest {
	public final String productId;
	public final String purchaseToken;

	public PurchaseRequest(String url, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, String productId, String purchaseToken) {
		super(Method.POST, url, null, listener, errorListener);
		this.productId = productId;
		this.purchaseToken = purchaseToken;
	}

	@Override
	public Map getParams() {
		Map params = new HashMap();
		// The account fields are put first, and the product fields are put into the same map
		// afterwards.
		params.put("accountId", Long.toString(App.getInstance().getId()));
		params.put("accessToken", App.getInstance().getAccessToken());
		params.put("productId", productId);
		params.put("purchaseToken", purchaseToken);
		return params;
	}
}
