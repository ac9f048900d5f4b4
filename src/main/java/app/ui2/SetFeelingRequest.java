/*
 * Posts the user's chosen feeling to the account API, using the MatchListFragment's current page
 * index as the feeling value. Success and failure go to the supplied feeling listeners.
 */
package app.ui2;

import com.android.volley.Request;

import java.util.HashMap;
import java.util.Map;

import app.net.JsonApiRequest;
import app.net.AccountParams;

public final class SetFeelingRequest extends JsonApiRequest {
    public final MatchListFragment fragment;

    public SetFeelingRequest(MatchListFragment fragment, CallFeelingResponseListener responseListener, CallFeelingErrorListener errorListener) {
        super(Request.Method.POST, "https://api.chat-app.example/api/v2/method/account.setFeeling.inc.php", null, responseListener, errorListener);
        this.fragment = fragment;
    }

    @Override
    public final Map<String, String> getParams() {
        HashMap<String, String> params = new HashMap<>();
        AccountParams.putCredentials(params, "accountId", "accessToken");
        // The page index is the feeling sent, so page 3 posts feeling "3"; the page order
        // therefore has to match the server's feeling numbering.
        params.put("feeling", Integer.toString(fragment.pageIndex));
        return params;
    }
}
