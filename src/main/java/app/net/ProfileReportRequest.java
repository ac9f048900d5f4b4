/*
 * POST request that reports one profile on the server, carrying the profile id and a reason code
 * chosen by the caller.
 */
package app.net;

import java.util.HashMap;
import java.util.Map;

import th.tortanix.beechat.app.App;

public final class ProfileReportRequest extends JsonApiRequest {
    public final long profileId;
    public final int reason;
    public ProfileReportRequest(ProfileReportResponseListener responseListener, ProfileReportErrorListener errorListener, long profileId, int reason)    {
        super(Method.POST, "https://app.example/api/v2/method/profile.report.inc.php", null, responseListener, errorListener);
        this.profileId = profileId;
        this.reason = reason;
    }

    /**
     * Builds a new map on each call, fills it through MapHelpers.putAuthParams with the accountId
     * and accessToken names, then adds profileId and reason.
     */
    @Override
    public final Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("accountId", Long.toString(App.getInstance().getId()));
        params.put("accessToken", App.getInstance().getAccessToken());
        params.put("profileId", Long.toString(profileId));
        params.put("reason", Integer.toString(reason));
        return params;
    }
}
