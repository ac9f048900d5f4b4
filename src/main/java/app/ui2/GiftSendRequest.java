/*
 * Builds a POST that sends a gift, taking every field from GiftSendFragment when the parameters
 * are requested.
 */
package app.ui2;

import app.net.JsonApiRequest;

import java.util.HashMap;
import java.util.Map;
import th.tortanix.beechat.app.App;

public final class GiftSendRequest extends JsonApiRequest {
    public final GiftSendFragment owner;

    public GiftSendRequest(GiftSendFragment giftSendFragment, BalanceResponseListener balanceResponseListener, BalanceErrorListener balanceErrorListener) {
        super(1, "https://chatapp.example/api/v2/method/gifts.send.inc.php", null, balanceResponseListener, balanceErrorListener);
        this.owner = giftSendFragment;
    }

    @Override
    public final Map getParams() {
        HashMap params = new HashMap<>();
        params.put("accountId", Long.toString(App.getInstance().getId()));
        params.put("accessToken", App.getInstance().getAccessToken());
        GiftSendFragment fragment = this.owner;
        // checkedState goes as a number under giftAnonymous, and the fragment's comment goes
        // unchanged as "message". The gift id and the recipient id go as decimal strings.
        params.put("giftAnonymous", Integer.toString(fragment.checkedState));
        params.put("message", fragment.comment);
        params.put("giftId", Long.toString(fragment.giftId));
        params.put("giftTo", Long.toString(fragment.giftTo));
        return params;
    }
}
