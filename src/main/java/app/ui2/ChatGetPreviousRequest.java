/*
 * Builds the POST request for the chat.getPrevious endpoint, sending the same fields as
 * ChatGetRequest read from the ChatFragment. Only the URL and the log tag differ. Results go to
 * the ChatResponseHandler listeners given at construction.
 */
package app.ui2;

import android.util.Log;

import app.net.JsonApiRequest;

import com.android.volley.Request;

import java.util.HashMap;
import java.util.Map;
import th.tortanix.beechat.app.App;

public final class ChatGetPreviousRequest extends JsonApiRequest {
    public final ChatFragment chatFragment;

    public ChatGetPreviousRequest(ChatFragment fragment, ChatResponseHandler listener, ChatResponseHandler errorListener) {
        super(Request.Method.POST, 
            "https://service.example/api/v2/method/chat.getPrevious.inc.php", 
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
        // Values are read when getParams runs, not when the request is built. Any change to the
        // fragment before dispatch is therefore what gets sent.
        params.put("profileId", Long.toString(chatFragment.profileId));
        params.put("chatId", Integer.toString(chatFragment.chatId));
        params.put("msgId", Integer.toString(chatFragment.pendingCount));
        params.put("chatFromUserId", Long.toString(chatFragment.fromUserId));
        params.put("chatToUserId", Long.toString(chatFragment.toUserId));
        // The token is removed only from the logged copy, and the map sent to the server keeps it.
        Map<String, String> logged = new HashMap<>(params);
        logged.remove("accessToken");
        Log.d("ChatFragment", "CHAT_GET_PREVIOUS params: " + logged);
        return params;
    }
}
