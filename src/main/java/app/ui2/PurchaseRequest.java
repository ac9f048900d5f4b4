/*
 * Builds a Volley POST that reports a purchase, carrying the product id and purchase token given
 * to the constructor. The map passed to the base class is null because getParams builds the body.
 */
package app.ui2;

import java.util.HashMap;
import java.util.Map;

import app.net.JsonApiRequest;
import app.tasks.TransportTask;

public final class PurchaseRequest extends JsonApiRequest {
	public final String productId;
	public final String purchaseToken;

	public PurchaseRequest(String url, androidx.fragment.app.e_2 listener, TransportTask errorListener, String productId, String purchaseToken) {
		super(Method.POST, url, null, listener, errorListener);
		this.productId = productId;
		this.purchaseToken = purchaseToken;
	}

	@Override
	public Map getParams() {
		Map params = new HashMap();
		// The helper gets the map and the key names first, and the product fields are put into the
		// same map afterwards.
		com.ironsource.adapters.facebook.banner.a_2.s(params, "accountId", "accessToken");
		params.put("productId", productId);
		params.put("purchaseToken", purchaseToken);
		return params;
	}
}
