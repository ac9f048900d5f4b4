/*
 * Builds the POST request for one page of the blacklist, with responses and errors going to the
 * listeners passed in.
 */
package app.ui2;

import java.util.HashMap;
import java.util.Map;

import app.net.JsonApiRequest;
import th.tortanix.beechat.BlackListFragment;
import th.tortanix.beechat.app.App;

public final class BlackListRequest extends JsonApiRequest {
    public final BlackListFragment blackListFragment;

    public BlackListRequest(BlackListFragment blackListFragment, BlacklistResponseListener responseListener, BlackListErrorListener errorListener) {
        super(1, "https://app.example/api/v2/method/blacklist.get.inc.php", null, responseListener, errorListener);
        this.blackListFragment = blackListFragment;
    }

    @Override // com.android.volley.Request
    public final Map getParams() {
        Map params = new HashMap();
        params.put("accountId", Long.toString(App.getInstance().getId()));
        params.put("accessToken", App.getInstance().getAccessToken());
        // lastItemId is read when Volley calls getParams, not in the constructor, so each request
        // continues from the last item the fragment has loaded by send time.
        params.put("itemId", Integer.toString(this.blackListFragment.lastItemId));
        return params;
    }
}
