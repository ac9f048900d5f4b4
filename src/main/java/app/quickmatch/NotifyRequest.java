/*
 * A POST request that sends a call notification. At send time, it combines the current account
 * from App with the target user, caller name and room given at construction. Both results go to
 * CallbackDispatcher2 listeners.
 */
package app.quickmatch;

import com.android.volley.toolbox.StringRequest;

import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

import th.tortanix.beechat.app.App;

public final class NotifyRequest extends StringRequest {

    public final long toUserId;
    public final String callerName;
    public final String roomId;

    @Override
    public Map<String, String> getParams() {
        // The current account id is sent twice, as accountId and as chatFromUserId. The access
        // token is passed exactly as App returns it. chatId, notifyId and deductType are fixed
        // values.
        Map<String, String> params = new HashMap<>();
        params.put("accountId", String.valueOf(App.getInstance().getId()));
        params.put("accessToken", App.getInstance().getAccessToken());
        params.put("chatId", "123");
        params.put("notifyId", "100");
        params.put("chatFromUserId", String.valueOf(App.getInstance().getId()));
        params.put("chatToUserId", String.valueOf(toUserId));
        params.put("callerName", callerName);
        params.put("roomId", roomId);
        params.put("deductType", "start");
        return params;
    }

    public NotifyRequest(long toUserId, String callerName, String roomId, Response.Listener<String> responseListener, Response.ErrorListener errorListener) {
        super(1, "https://chat.example/api/v2/method/chat.notify.inc.php", responseListener, errorListener);
        this.toUserId = toUserId;
        this.callerName = callerName;
        this.roomId = roomId;
    }
}
