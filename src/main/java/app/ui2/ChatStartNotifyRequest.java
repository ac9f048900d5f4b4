/*
 * Sends a chat start notification to the other user in a ready call. It posts the MatchesFragment
 * base parameters together with the chat id, the sender and recipient ids, a fixed notify id and a
 * deduct type of "start".
 */
package app.ui2;

import com.android.volley.Request;

import java.util.Map;

import app.dispatch.TaskDispatcher;
import app.net.JsonApiRequest;
import th.tortanix.beechat.app.App;

public final class ChatStartNotifyRequest extends JsonApiRequest {
    public final MatchesFragment manager;
    public final int chatId;
    public final ProfileData profile;

    public ChatStartNotifyRequest(MatchesFragment manager, TaskDispatcher responseListener, UserListListener errorListener, int chatId, ProfileData profile) {
        super(Request.Method.POST, "https://api.chat-app.example/api/v2/method/chat.notify.inc.php", null, responseListener, errorListener);
        this.manager = manager;
        this.chatId = chatId;
        this.profile = profile;
    }

    @Override
    public final Map<String, String> getParams() {
        Map<String, String> params = MatchesFragment.createParams(manager);
        params.put("chatId", Integer.toString(chatId));
        params.put("notifyId", "100");
        // The sender is always the signed-in user from App, and the recipient is the profile given
        // to the constructor.
        params.put("chatFromUserId", Long.toString(App.getInstance().getId()));
        params.put("chatToUserId", Long.toString(profile.profileId));
        // "start" is sent as the deduct type, so the server can tell this call apart from other
        // chat.notify uses.
        params.put("deductType", "start");
        return params;
    }
}
