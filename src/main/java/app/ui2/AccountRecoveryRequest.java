/*
 * Sends a POST for account recovery carrying a client id and the email typed into InputFragment.
 */
package app.ui2;

import java.util.HashMap;
import java.util.Map;

import app.net.JsonApiRequest;

public final class AccountRecoveryRequest extends JsonApiRequest {

    public final InputFragment fragment;


    public AccountRecoveryRequest(InputFragment fragment,
                                  SaveResultListener listener,
                                  RecoveryErrorListener errorListener) {
        super(Method.POST, "https://api.social.example/api/v2/method/account.recovery.inc.php", null, listener, errorListener);
        this.fragment = fragment;
    }

    @Override
    public Map<String, String> getParams() {
        // A HashMap, since the email is added next.
        Map<String,String> params = new HashMap<>();
        params.put("clientId", "YOUR_CLIENT_ID");
        // Read when getParams runs, so the text present at send time is used.
        params.put("email", fragment.inputText);
        return params;
    }
}
