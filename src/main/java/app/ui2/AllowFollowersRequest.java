/*
 * Builds the form body for a POST that saves whether followers may trigger notifications. It reads
 * the account id and token from the App singleton and the chosen value from the SettingsFragment
 * it holds. The listener and error listener passed to the superclass receive the outcome.
 */
package app.ui2;

import java.util.HashMap;
import java.util.Map;

import app.net.JsonApiRequest;
import th.tortanix.beechat.app.App;

/**
 * POST setAllowFollowersGCM. Fields: clientId, accountId, accessToken, allowFollowersGCM.
 */
public final class AllowFollowersRequest extends JsonApiRequest
{
    public final SettingsFragment fragment;

    public AllowFollowersRequest(SettingsFragment fragment, AllowFollowersListener listener, FragmentErrorListener2 errorListener) {
        super(Method.POST, "https://api.example/api/v2/method/account.setAllowFollowersGCM.inc.php", null, listener, errorListener);
        this.fragment = fragment;
    }

    @Override
    public final Map<String, String> getParams() {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("clientId", "YOUR_CLIENT_ID");

        final String accountId = Long.toString(App.getInstance().getId());
        // The stored token is sent only when the account id is nonzero and a token exists;
        // otherwise an empty string is sent, so null never reaches the parameter map.
        final String accessToken = (App.getInstance().getId() != 0 && App.getInstance().getAccessToken() != null) ? App.getInstance().getAccessToken() : "";

        params.put("accountId", accountId);
        params.put("accessToken", accessToken);
        // Read from the fragment when getParams runs, not when the request is built, so the
        // fragment must set followersSetting before queuing.
        params.put("allowFollowersGCM", Integer.toString(fragment.followersSetting));

        return params;
    }
}
