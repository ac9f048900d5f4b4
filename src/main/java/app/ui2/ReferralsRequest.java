/*
 * Builds a POST for the referrals list, queued by ReferralsFragment.loadReferrals and answered
 * through the referrals listeners.
 */
package app.ui2;

import app.net.JsonApiRequest;

import java.util.HashMap;
import java.util.Map;
import app.net.AccountParams;

public final class ReferralsRequest extends JsonApiRequest {
    public final ReferralsFragment owner;

    public ReferralsRequest(ReferralsFragment referralsFragment, ReferralsResponseListener referralsResponseListener, ReferralsErrorListener referralsErrorListener) {
        super(1, "https://chatapp.example/api/v2/method/referrals.get.inc.php", null, referralsResponseListener, referralsErrorListener);
        this.owner = referralsFragment;
    }

    @Override
    public final Map getParams() {
        HashMap params = new HashMap<>();
        AccountParams.putCredentials(params, "accountId", "accessToken");
        // itemId is read from the fragment at send time. The fragment's refresh resets it to 0
        // before loading, so a refresh request carries 0.
        params.put("itemId", Long.toString(this.owner.itemId));
        params.put("language", "en");
        return params;
    }
}
