/*
 * Builds a POST request that removes a chat, with the two handlers receiving the outcome. The
 * profile and chat ids are read from the ChatFragment when Volley asks for the parameters, not
 * when the request is built.
 */
package app.ui2;

import java.util.HashMap;
import java.util.Map;

import app.net.JsonApiRequest;
import app.net.AccountParams;

public final class RemoveChatRequest extends JsonApiRequest {
    public final ChatFragment chat;

    public RemoveChatRequest(ChatFragment chat, ChatResponseHandler chatResponseHandler, ChatResponseHandler chatResponseHandler2) {
        // Method code 1 equals Volley's Request.Method.POST.
        super(1, "https://api.example/api/v2/method/chat.remove.inc.php", null, chatResponseHandler, chatResponseHandler2);
        this.chat = chat;
    }

    @Override
    public Map getParams() {
        HashMap hashMap = new HashMap();
        AccountParams.putCredentials(hashMap, "accountId", "accessToken");
        ChatFragment chat = this.chat;
        hashMap.put("profileId", Long.toString(chat.profileId));
        hashMap.put("chatId", Integer.toString(chat.chatId));
        return hashMap;
    }
}
