/*
 * Builds the form parameters that report a completed VIP gift purchase to the server. It combines
 * the signed-in account, the billing purchase token, and the recipient details held by the
 * GiftSendFragment that created it. Responses and errors go to the two listeners passed to the
 * base request.
 */
package app.ui2;

import com.android.billingclient.api.Purchase;

import java.util.HashMap;
import java.util.Map;

import app.net.JsonApiRequest;
import th.tortanix.beechat.app.App;

public final class SendVipGiftRequest extends JsonApiRequest {
    public final GiftSendFragment host;
    public final Purchase purchase;
    public final boolean isGift;

    public SendVipGiftRequest(GiftSendFragment host, AuthResponseListener2 authResponseListener2, ToastErrorListener toastErrorListener, Purchase purchase, boolean isGift) {
        super(1, "https://api.example/api/v2/method/gifts.sendVip.inc.php", null, authResponseListener2, toastErrorListener);
        this.host = host;
        this.purchase = purchase;
        this.isGift = isGift;
    }

    @Override
    public final Map getParams() {
        Map hashMap = new HashMap();
        hashMap.put("accountId", Long.toString(App.getInstance().getId()));
        hashMap.put("accessToken", App.getInstance().getAccessToken());
        hashMap.put("productId", "beechat.vip.gift");
        hashMap.put("purchaseToken", this.purchase.getPurchaseToken());
        GiftSendFragment giftSendFragment = this.host;
        // When isGift is false, the recipient is sent as "0" and the message as an empty string.
        // giftAnonymous is sent from checkedState in both cases.
        hashMap.put("giftTo", this.isGift ? Long.toString(giftSendFragment.giftTo) : "0");
        hashMap.put("message", this.isGift ? giftSendFragment.comment : "");
        hashMap.put("giftAnonymous", Integer.toString(giftSendFragment.checkedState));
        return hashMap;
    }
}
