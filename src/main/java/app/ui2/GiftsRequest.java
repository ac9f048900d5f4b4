/*
 * Builds the parameters for fetching the gift list of the profile shown in a ProfileFragment, and
 * passes the response and any error to the given listeners.
 */
package app.ui2;

import java.util.HashMap;
import java.util.Map;

import app.net.JsonApiRequest;
import th.tortanix.beechat.app.App;

public final class GiftsRequest extends JsonApiRequest {
    public final ProfileFragment host;

    public GiftsRequest(ProfileFragment profileFragment, GiftsResponseListener2 giftsResponseListener2, GiftsSpotlightErrorListener giftsSpotlightErrorListener) {
        super(1, "https://api.example/api/v2/method/gifts.get.inc.php", null, giftsResponseListener2, giftsSpotlightErrorListener);
        this.host = profileFragment;
    }

    @Override
    public final Map getParams() {
        Map hashMap = new HashMap();
        hashMap.put("accountId", Long.toString(App.getInstance().getId()));
        hashMap.put("accessToken", App.getInstance().getAccessToken());
        hashMap.put("profileId", Long.toString(this.host.profileId));
        // The item id is always sent as 0 and the language is fixed to "en".
        hashMap.put("itemId", Integer.toString(0));
        hashMap.put("language", "en");
        return hashMap;
    }
}
