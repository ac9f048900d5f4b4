/*
 * Volley POST for a profile like. The constructor's profileId is kept in the field named itemId
 * and sent under the key "profileId".
 */
package app.ui2;

import java.util.HashMap;
import java.util.Map;

import app.net.JsonApiRequest;
import app.net.AccountParams;

public final class LikeRequest2 extends JsonApiRequest {
    public final long itemId;

    public LikeRequest2(ProfileLikeResponseListener listener, ProfileErrorHandler errorListener, long profileId) {

        super(1, "https://api.service.example/api/v2/method/profile.like.inc.php", null, listener, errorListener);

        this.itemId = profileId;
    }

    @Override
    public Map getParams() {
        HashMap map = new HashMap();

        // The map and the key names accountId and accessToken are passed to
        // AccountParams.putCredentials before profileId is added.
        AccountParams.putCredentials(map, "accountId", "accessToken");
        map.put("profileId", Long.toString(this.itemId));

        return map;
    }
}
