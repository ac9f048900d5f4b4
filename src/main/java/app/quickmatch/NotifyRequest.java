/*
 * A POST request that sends a call notification. At send time, it combines the current account
 * from App with the target user, caller name and room given at construction. Both results go to
 * CallbackDispatcher2 listeners.
 */
package app.quickmatch;

import com.android.volley.toolbox.StringRequest;

import app.ui2.CallbackDispatcher2;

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
        f7.f_2 pairs[] = new f7.f_2[]{
                new f7.f_2("accountId", String.valueOf(App.getInstance().getId())),
                new f7.f_2("accessToken", App.getInstance().getAccessToken()),
                new f7.f_2("chatId", "123"),
                new f7.f_2("notifyId", "100"),
                new f7.f_2("chatFromUserId", String.valueOf(App.getInstance().getId())),
                new f7.f_2("chatToUserId", String.valueOf(toUserId)),
                new f7.f_2("callerName", callerName),
                new f7.f_2("roomId", roomId),
                new f7.f_2("deductType", "start"),
        } ;

        return g7.y_2.D(pairs);
    }

    public NotifyRequest(long toUserId, String callerName, String roomId, CallbackDispatcher2 responseListener, CallbackDispatcher2 errorListener) {
        super(1, "https://chat.example/api/v2/method/chat.notify.inc.php", responseListener, errorListener);
        this.toUserId = toUserId;
        this.callerName = callerName;
        this.roomId = roomId;
    }
}
