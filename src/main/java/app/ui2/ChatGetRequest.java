/*
 * Builds the POST request for the chat.get endpoint and fills its form fields from the
 * ChatFragment's current state when Volley asks for them. Replies and errors go to the
 * ChatResponseHandler instances passed in.
 */
package app.ui2;

import android.util.Log;

import app.net.JsonApiRequest;

import com.android.volley.Request;

import java.util.HashMap;
import java.util.Map;
import th.tortanix.beechat.app.App;

public final class ChatGetRequest extends JsonApiRequest {
    public final ChatFragment chatFragment;

    public ChatGetRequest(ChatFragment fragment, ChatResponseHandler listener, ChatResponseHandler errorListener) {
        super(Request.Method.POST, 
            "https://service.example/api/v2/method/chat.get.inc.php", 
            null, 
            listener, 
            errorListener);
        chatFragment = fragment;
    }

    @Override
    public final Map<String, String> getParams() {
        HashMap<String, String> params = new HashMap<>();
        // adds the account id and access token entries
        params.put("accountId", Long.toString(App.getInstance().getId()));
        params.put("accessToken", App.getInstance().getAccessToken());
        params.put("profileId", Long.toString(chatFragment.profileId));
        params.put("chatId", Integer.toString(chatFragment.chatId));
        // The msgId field carries the fragment's pendingCount.
        params.put("msgId", Integer.toString(chatFragment.pendingCount));
        params.put("chatFromUserId", Long.toString(chatFragment.fromUserId));
        params.put("chatToUserId", Long.toString(chatFragment.toUserId));
        // Logs a copy with accessToken removed, which keeps the token out of the debug log while
        // the returned map still holds it.
        Map<String, String> logged = new HashMap<>(params);
        logged.remove("accessToken");
        Log.d("ChatFragment", "CHAT_GET params: " + logged);
        return params;
    }
}
