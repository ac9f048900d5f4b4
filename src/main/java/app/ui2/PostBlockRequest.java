/*
 * Builds the POST body for an admin block of the profile shown in a ProfileFragment. It sends the
 * block length in days and a hide flag, alongside the App session credentials.
 */
package app.ui2;

import java.util.HashMap;
import java.util.Map;

import app.net.JsonApiRequest;
import th.tortanix.beechat.app.App;

/**
 * POST admin.postBlock with days and hide flag.
 */
public final class PostBlockRequest extends JsonApiRequest
{
    public final ProfileFragment fragment;
    /**
     * Sent as a plain decimal string; no range is checked here.
     */
    public final int days;
    public final boolean hide;

    public PostBlockRequest(ProfileFragment fragment, PostResponseListener listener, DispatchingCallback errorListener, int days, boolean hide) {
        super(Method.POST, "https://api.example/api/v2/method/admin.postBlock.inc.php", null, listener, errorListener);
        this.fragment = fragment;
        this.days = days;
        this.hide = hide;
    }

    @Override
    public final Map<String, String> getParams() {
        final Map<String, String> params = new HashMap<String, String>();

        final String accountId = Long.toString(App.getInstance().getId());
        final String accessToken = (App.getInstance().getId() != 0 && App.getInstance().getAccessToken() != null) ? App.getInstance().getAccessToken() : "";

        params.put("accountId", accountId);
        params.put("accessToken", accessToken);
        // fragment.profile must be non-null when getParams runs.
        params.put("profileId", Long.toString(fragment.profile.getId()));
        params.put("days", Integer.toString(days));
        // The boolean goes out as "1" or "0". For example, days 7 with hide true sends days "7"
        // and hide "1".
        params.put("hide", hide ? "1" : "0");

        return params;
    }
}
