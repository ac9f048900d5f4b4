/*
 * Builds the POST request for the feelings.get endpoint, sending the MatchListFragment's itemId
 * along with the account fields. Replies go to FeelingsResponseListener and failures to
 * FeelingsErrorListener.
 */
package app.ui2;

import app.net.JsonApiRequest;

import com.android.volley.Request;

import java.util.HashMap;
import java.util.Map;
import th.tortanix.beechat.app.App;

public final class FeelingsGetRequest extends JsonApiRequest {
    public final MatchListFragment feelingsFragment;

    public FeelingsGetRequest(MatchListFragment fragment, FeelingsResponseListener listener, FeelingsErrorListener errorListener) {
        super(Request.Method.POST,
                "https://service.example/api/v2/method/feelings.get.inc.php",
                null,
                listener,
                errorListener);
        feelingsFragment = fragment;
    }

    @Override
    public final Map<String, String> getParams() {
        HashMap<String, String> params = new HashMap<>();
        // adds the account id and access token entries
        params.put("accountId", Long.toString(App.getInstance().getId()));
        params.put("accessToken", App.getInstance().getAccessToken());
        // itemId is read when the request is sent. The language is always "en", whatever the
        // device locale.
        params.put("itemId", Integer.toString(feelingsFragment.itemId));
        params.put("language", "en");
        return params;
    }
}
