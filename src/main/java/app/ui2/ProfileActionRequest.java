/*
 * Reports the profile of the person in a chat, confirmed from ChatFragment's menu dialog. The
 * profile and chat ids are read from the fragment when Volley asks for the parameters;
 * ChatResponseHandler types 11 and 12 receive the outcome.
 */
package app.ui2;

import java.util.HashMap;
import java.util.Map;

import app.net.AccountParams;
import app.net.JsonApiRequest;

public final class ProfileActionRequest extends JsonApiRequest {
    public final ChatFragment chat;

    public ProfileActionRequest(ChatFragment chat, ChatResponseHandler responseHandler, ChatResponseHandler errorHandler) {
        super(Method.POST, "https://app.example/api/v2/method/profile.report.inc.php", null, responseHandler, errorHandler);
        this.chat = chat;
    }

    @Override
    public final Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        AccountParams.putCredentials(params, "accountId", "accessToken");
        params.put("profileId", Long.toString(chat.profileId));
        params.put("chatId", Integer.toString(chat.chatId));
        return params;
    }
}
