/*
 * Builds a POST to the VIP check endpoint for the gift recipient held by GiftSendFragment. Replies
 * go to a PostResponseListener and errors to a ToastErrorListener.
 */
package app.ui2;

import app.net.JsonApiRequest;

import java.util.HashMap;
import java.util.Map;
import app.net.AccountParams;

public final class VipCheckRequest extends JsonApiRequest {
    public final GiftSendFragment owner;

    public VipCheckRequest(GiftSendFragment giftSendFragment, PostResponseListener postResponseListener, ToastErrorListener toastErrorListener) {
        super(1, "https://chatapp.example/api/v2/method/gifts.vipCheck.inc.php", null, postResponseListener, toastErrorListener);
        this.owner = giftSendFragment;
    }

    @Override
    public final Map getParams() {
        HashMap params = new HashMap<>();
        AccountParams.putCredentials(params, "accountId", "accessToken");
        // giftTo is read when Volley builds the body, so it reflects the fragment's value at that
        // moment.
        params.put("giftTo", Long.toString(this.owner.giftTo));
        return params;
    }
}
