/*
 * POST request that removes one gift on the server and passes the reply to the matching success
 * and error listeners.
 */
package app.net;

import java.util.HashMap;
import java.util.Map;

import th.tortanix.beechat.app.App;

public final class GiftRemoveRequest extends JsonApiRequest {
    public final long giftId;
    public GiftRemoveRequest(GiftRemoveResponseListener responseListener, GiftRemoveErrorListener errorListener, long giftId)    {
        super(Method.POST, "https://app.example/api/v2/method/gifts.remove.inc.php", null, responseListener, errorListener);
        this.giftId = giftId;
    }

    /**
     * Builds a new map on each call, fills it through MapHelpers.putAuthParams with the accountId
     * and accessToken names, then sends giftId as itemId.
     */
    @Override
    public final Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("accountId", Long.toString(App.getInstance().getId()));
        params.put("accessToken", App.getInstance().getAccessToken());
        params.put("itemId", Long.toString(giftId));
        return params;
    }
}
