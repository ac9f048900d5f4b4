/*
 * Asks the server to update the chat open in ChatFragment, posting the chat id and the sender and
 * recipient ids. The parameters are logged without the token.
 */
package app.ui2;

import android.util.Log;

import com.android.volley.Request;

import java.util.HashMap;
import java.util.Map;

import app.net.JsonApiRequest;
import th.tortanix.beechat.app.App;

public final class ChatUpdateRequest extends JsonApiRequest {
    public final ChatFragment fragment;

    public ChatUpdateRequest(ChatFragment fragment, ChatResponseHandler responseListener, ChatResponseHandler errorListener) {
        super(Request.Method.POST, "https://api.chat-app.example/api/v2/method/chat.update.inc.php", null, responseListener, errorListener);
        this.fragment = fragment;
    }

    @Override
    public final Map<String, String> getParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("accountId", Long.toString(App.getInstance().getId()));
        params.put("accessToken", App.getInstance().getAccessToken());
        params.put("chatId", Integer.toString(fragment.chatId));
        params.put("chatFromUserId", Long.toString(fragment.fromUserId));
        params.put("chatToUserId", Long.toString(fragment.toUserId));
        // Keep the access token out of the log
        HashMap<String, String> logged = new HashMap<>(params);
        logged.remove("accessToken");
        Log.d("ChatFragment", "CHAT_UPDATE params: " + logged);
        return params;
    }
}
