/*
 * Builds the POST that sends the allow-messages setting to the server. Parameters are produced
 * when Volley asks for them, not in the constructor, so the fragment's allowMessagesState at send
 * time is what goes out.
 */
package app.ui2;

import com.android.volley.Request;

import java.util.HashMap;
import java.util.Map;

import app.net.JsonApiRequest;
import th.tortanix.beechat.app.App;

public final class AllowMessagesRequest extends JsonApiRequest {

    public final SettingsFragment2 settingsFragment;

    public AllowMessagesRequest( SettingsFragment2 settingFragment, AllowCommentsResponseListener listener, OptionsErrorHandler handler) {

        super( Request.Method.POST, "https://api.example/api/v2/method/account.setAllowMessages.inc.php", null, listener, handler );
        this.settingsFragment = settingFragment;
    }

    @Override
    public final Map getParams() {
        HashMap params = new HashMap();
        params.put("clientId", "YOUR_CLIENT_ID");
        params.put("accountId", Long.toString(App.getInstance().getId()));
        params.put("accessToken", App.getInstance().getAccessToken());
        // The state is sent as decimal text; SettingsFragment2 keeps it as 0 or 1, so for example
        // 1 becomes "1".
        params.put("allowMessages", Integer.toString( settingsFragment.allowMessagesState));
        return params;
    }

}
