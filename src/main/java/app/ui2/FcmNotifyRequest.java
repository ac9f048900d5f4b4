/*
 * Sends a chat push notification for the chat open in ChatFragment. It posts the chat id, the
 * notify id given by the caller, the sender and recipient ids, and both stored push registration
 * ids, then logs the parameters with the token removed. The same handler class receives the
 * success and error callbacks.
 */
package app.ui2;

import android.util.Log;

import com.android.volley.Request;

import java.util.HashMap;
import java.util.Map;

import app.net.JsonApiRequest;
import th.tortanix.beechat.app.App;

public final class FcmNotifyRequest extends JsonApiRequest {
    public final ChatFragment chatFragment;
    public final int notifyId;

    public FcmNotifyRequest(ChatFragment chatFragment, ChatResponseHandler responseListener, ChatResponseHandler errorListener, int notifyId) {
        super(Request.Method.POST, "https://api.chat-app.example/api/v2/method/chat.notify.inc.php", null, responseListener, errorListener);
        this.chatFragment = chatFragment;
        this.notifyId = notifyId;
    }

    @Override
    public final Map<String, String> getParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("accountId", Long.toString(App.getInstance().getId()));
        params.put("accessToken", App.getInstance().getAccessToken());
        params.put("chatId", Integer.toString(chatFragment.chatId));
        params.put("notifyId", Integer.toString(notifyId));
        params.put("chatFromUserId", Long.toString(chatFragment.fromUserId));
        params.put("chatToUserId", Long.toString(chatFragment.toUserId));
        // Both the Android and the iOS registration ids of the other user are sent, whichever of
        // them are set on the fragment.
        params.put("android_fcm_regId", chatFragment.androidFcmRegId);
        params.put("ios_fcm_regId", chatFragment.iosFcmRegId);
        // Keep the access token out of the log
        HashMap<String, String> logged = new HashMap<>(params);
        logged.remove("accessToken");
        Log.d("ChatFragment", "send fcm params: " + logged);
        return params;
    }
}
