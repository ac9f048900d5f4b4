/*
 * POST request that asks the admin block-account endpoint to block the profile shown in a
 * ProfileFragment; success goes to ActionResponseListener and failure goes to
 * FailureErrorListener.
 */
package app.ui2;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.Request;

import app.net.JsonApiRequest;
import th.tortanix.beechat.app.App;

public final class BlockAccountRequest extends JsonApiRequest {
    public final ProfileFragment fragment;

    public BlockAccountRequest(ProfileFragment profileFragment, ActionResponseListener actionResponseListener, FailureErrorListener failureErrorListener) {
        super(Request.Method.POST, "https://api.example/api/v2/method/admin.blockAccount.inc.php", null, actionResponseListener, failureErrorListener);
        this.fragment = profileFragment;
    }

    @Override
    public final Map getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("accountId", Long.toString(App.getInstance().getId()));
        params.put("accessToken", App.getInstance().getAccessToken());
        // profileId is read from fragment.profile when Volley builds the parameters, so the
        // profile must already be set and non-null by then.
        params.put("profileId", Long.toString(fragment.profile.getId()));
        return params;
    }
}
