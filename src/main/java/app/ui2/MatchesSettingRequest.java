/*
 * POST request that saves SettingsFragment's allow-matches notification choice;
 * MatchesSettingListener and MatchesSettingErrorListener receive the result.
 */
package app.ui2;

import java.util.HashMap;
import java.util.Map;

import app.net.JsonApiRequest;
import th.tortanix.beechat.app.App;

public final class MatchesSettingRequest extends JsonApiRequest {
    public final SettingsFragment fragment;

    public MatchesSettingRequest(SettingsFragment fragment,
                                 MatchesSettingListener listener,
                                 MatchesSettingErrorListener errorListener) {
        super(Method.POST,
                "https://api.service.example/api/v2/method/account.setAllowMatchesGCM.inc.php",
                null, listener, errorListener);
        this.fragment = fragment;
    }

    @Override
    public final Map<String, String> getParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("clientId", "YOUR_CLIENT_ID");
        params.put("accountId", Long.toString(App.getInstance().getId()));
        params.put("accessToken", App.getInstance().getAccessToken());
        // matchesSetting is read when getParams runs, so the value SettingsToggleListener stored
        // last is the one sent.
        params.put("allowMatchesGCM", Integer.toString(fragment.matchesSetting));
        return params;
    }
}
