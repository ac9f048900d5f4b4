/*
 * Fetches the dialog list from the dialogs_new endpoint with method code 1. Replies go to
 * DialogsResponseListener and failures to DialogsErrorListener.
 */
package app.ui2;

import java.util.HashMap;
import java.util.Map;

import app.net.JsonApiRequest;
import th.tortanix.beechat.app.App;

public final class DialogsGetRequest extends JsonApiRequest {

    public final DialogsFragment fragment;

    public DialogsGetRequest(DialogsFragment dialogsFragment, DialogsResponseListener dialogsResponseListener, DialogsErrorListener dialogsErrorListener) {
        super(1, "https://service.example/api/v2/method/dialogs_new.get.inc.php", null, dialogsResponseListener, dialogsErrorListener);
        this.fragment = dialogsFragment;
    }

    @Override
    public final Map getParams() {
        HashMap hashMap = new HashMap();
        hashMap.put("accountId", Long.toString(App.getInstance().getId()));
        hashMap.put("accessToken", App.getInstance().getAccessToken());
        // messageCreateAt is read from the fragment at send time, and the language is always "en".
        hashMap.put("messageCreateAt", Integer.toString(this.fragment.messageCreateAt));
        hashMap.put("language", "en");
        return hashMap;
    }
}
