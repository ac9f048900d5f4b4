/*
 * Posts a wheel action to the spinWheel endpoint, sending the fields added by a_2.s plus the
 * action string as form parameters.
 */
package app.spinwheel;

import java.util.HashMap;
import java.util.Map;

import app.net.JsonApiRequest;
import th.tortanix.beechat.app.App;

public final class SpinWheelRequest extends JsonApiRequest {
    public final String action;

    public SpinWheelRequest(
            SpinWheelResponseHandler listener,
            SpinWheelResponseHandler errorListener, String action) {

        super(1, "https://chat-service.example/api/v2/method/account.spinWheel.inc.php", null, listener, errorListener);
        this.action = action;
    }

    @Override
    public final Map getParams() {
        HashMap params = new HashMap();
        params.put("accountId", Long.toString(App.getInstance().getId()));
        params.put("accessToken", App.getInstance().getAccessToken());
        // The response handler keeps its own action string, and that string decides how the reply
        // is applied.
        params.put("action", this.action);
        return params;
    }
}
