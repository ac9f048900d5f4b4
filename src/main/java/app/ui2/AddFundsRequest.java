/*
 * Describes the purchase-confirmation call to the addFunds endpoint; the product id and purchase
 * token given to the constructor are sent as form fields along with the client id.
 */
package app.ui2;

import java.util.HashMap;
import java.util.Map;

import app.dispatch.TaskDispatcher;
import app.net.JsonApiRequest;
import th.tortanix.beechat.app.App;

public final class AddFundsRequest extends JsonApiRequest {
	public final String productId;
	public final String purchaseToken;

	public AddFundsRequest(final TaskDispatcher taskDispatcher, final BalanceCallbacks balanceCallbacks, final String productId, final String purchaseToken) {
		// The dispatcher and callbacks sit in the positions the other requests here use for their
		// success and error listeners.
		super(1, "https://service.example/api/v2/method/account.addFundsV382.inc.php", null, taskDispatcher, balanceCallbacks);
		this.productId = productId;
		this.purchaseToken = purchaseToken;
	}

	@Override
	public Map<String, String> getParams() {
		// A fresh map is built on every call, so the fields always carry the stored productId and
		// purchaseToken.
		final HashMap<String, String> params = new HashMap<>();
		params.put("clientId", "YOUR_CLIENT_ID");
		params.put("accountId", Long.toString(App.getInstance().getId()));
		params.put("accessToken", App.getInstance().getAccessToken());
		params.put("productId", this.productId);
		params.put("purchaseToken", this.purchaseToken);
		return params;
	}
}
