/*
 * Builds a Volley POST (method 1) for one profile's hot game pass and delivers the reply to the
 * two given dispatchers.
 */
package app.ui2;

import app.net.JsonApiRequest;

import java.util.HashMap;
import java.util.Map;
import th.tortanix.beechat.app.App;

public final class HotGamePassRequest extends JsonApiRequest {
    public final long profileId;

    public HotGamePassRequest(CallbackDispatcher2 listener, CallbackDispatcher2 errorListener, long profileId) {
        super(1, "https://chatapp.example/api/v2/method/hotgame.pass.inc.php", null, listener, errorListener);
        this.profileId = profileId;
    }

    /**
     * A fresh map is built on each call, and profileId is sent as its decimal string.
     */
    @Override
    public final Map getParams() {
        HashMap params = new HashMap<>();
        params.put("accountId", Long.toString(App.getInstance().getId()));
        params.put("accessToken", App.getInstance().getAccessToken());
        params.put("profileId", Long.toString(this.profileId));
        return params;
    }
}
