/*
 * Builds the POST body for a chat notification. Chat ids and push registration ids come from the
 * chat fragment, and the caller name comes from App, all read when getParams runs.
 */
package app.ui2;

import com.android.volley.Request;

import java.util.HashMap;
import java.util.Map;

import app.net.JsonApiRequest;
import th.tortanix.beechat.app.App;

public final class ChatNotifyRequest extends JsonApiRequest {
    public final ChatFragment chat;

    public ChatNotifyRequest(ChatFragment chatFragment, ChatResponseHandler listener, ChatResponseHandler errorListener) {
        super(Request.Method.POST, "https://app-backend.example/api/v2/method/chat.notify.inc.php", null, listener, errorListener);
        this.chat = chatFragment;
    }

    @Override
    public final Map<String, String> getParams() {
        Map<String, String> s = new HashMap<>();
        s.put("accountId", Long.toString(App.getInstance().getId()));
        s.put("accessToken", App.getInstance().getAccessToken());
        s.put("chatId", Integer.toString(chat.chatId));
        // notifyId is always "100", and deductType below is always "start".
        s.put("notifyId", "100");

        s.put("chatFromUserId", Long.toString(chat.fromUserId));
        s.put("chatToUserId", Long.toString(chat.toUserId));

        // Registration ids are put as they are, so a null id becomes a null map value.
        s.put("android_fcm_regId", chat.androidFcmRegId);
        s.put("ios_fcm_regId", chat.iosFcmRegId);

        s.put("callerName", App.getInstance().getFullname());
        s.put("deductType", "start");

        return s;
    }
}
