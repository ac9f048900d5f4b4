/*
 * Posts a new chat message to the message endpoint, with the reply and errors both handled by
 * ChatResponseHandler instances. getParams reads the message, sticker, chat and user ids straight
 * from the ChatFragment when the request is queued, so those fields must be set before that.
 */
package app.ui2;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;

import app.net.JsonApiRequest;

import java.util.HashMap;
import java.util.Map;
import app.net.AccountParams;
import th.tortanix.beechat.model.ChatItem;

public final class SendMessageRequest extends JsonApiRequest {
    public final ChatFragment chatFragment;
    /** The form as it stood when queued; sendMessage clears the draft right after, before Volley's thread sends it. */
    private byte[] queuedBody;

    public SendMessageRequest(ChatFragment chatFragment, ChatResponseHandler chatResponseHandler, ChatResponseHandler errorHandler) {
        super(Request.Method.POST, "https://app-server.example/api/v2/method/msg.new.inc.php", null, chatResponseHandler, errorHandler);
        this.chatFragment = chatFragment;
    }

    @Override
    public final Map getParams() {
        HashMap hashMap = new HashMap();
        AccountParams.putCredentials(hashMap, "accountId", "accessToken");
        ChatFragment chatFragment = this.chatFragment;
        hashMap.put("profileId", Long.toString(chatFragment.profileId));
        hashMap.put("chatId", Integer.toString(chatFragment.chatId));
        hashMap.put("messageText", chatFragment.messageText);
        hashMap.put("messageImg", chatFragment.messageImageUrl);
        // Sent as the number of items in the chat list adapter at send time.
        hashMap.put("listId", Long.toString(((ChatItem) chatFragment.chatItems.get(chatFragment.chatItems.size() - 1)).getListId()));
        hashMap.put("chatFromUserId", Long.toString(chatFragment.fromUserId));
        hashMap.put("chatToUserId", Long.toString(chatFragment.toUserId));
        hashMap.put("stickerImgUrl", chatFragment.stickerImageUrl);
        hashMap.put("stickerId", Long.toString(chatFragment.stickerId));
        hashMap.put("quotaV", "1");
        // A copy is logged so removing the token there leaves it in the map that is sent.
        HashMap loggedParams = new HashMap(hashMap);
        // Keep the access token out of the log
        loggedParams.remove("accessToken");
        Log.d("ChatFragment", "CHAT_NEW params: " + loggedParams);
        return hashMap;
    }

    @Override
    public Request<?> setRequestQueue(RequestQueue requestQueue) {
        try {
            queuedBody = super.getBody();
        } catch (AuthFailureError e) {
            Log.e("ChatFragment", "CHAT_NEW params: " + e.getMessage());
        }
        return super.setRequestQueue(requestQueue);
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        return queuedBody != null ? queuedBody : super.getBody();
    }
}
