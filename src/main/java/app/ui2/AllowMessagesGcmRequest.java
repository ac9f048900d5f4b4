/*
 * POST request that sends the account's allowMessagesGCM setting. Results go to
 * AllowMessagesResponseListener and failures go to ResetErrorListener.
 */
package app.ui2;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.Request;


import app.net.JsonApiRequest;
import th.tortanix.beechat.app.App;

public final class AllowMessagesGcmRequest extends JsonApiRequest {
    public final SettingsFragment fragment;

    public AllowMessagesGcmRequest(SettingsFragment settingsFragment, AllowMessagesResponseListener allowMessagesResponseListener, ResetErrorListener resetErrorListener) {
        super(Request.Method.POST, "https://api.example/api/v2/method/account.setAllowMessagesGCM.inc.php", null, allowMessagesResponseListener, resetErrorListener);
        this.fragment = settingsFragment;
    }

    @Override
    public final Map getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("clientId", "YOUR_CLIENT_ID");
        params.put("accountId", Long.toString(App.getInstance().getId()));
        params.put("accessToken", App.getInstance().getAccessToken());
        // The value is read from the fragment when Volley asks for the parameters, not when the
        // request is constructed, so it reflects messagesSetting at send time.
        params.put("allowMessagesGCM", Integer.toString(fragment.messagesSetting));
        return params;
    }
}
