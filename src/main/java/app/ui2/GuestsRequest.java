/*
 * Fetches the guests list for GiftFragment, posting the fragment's itemId and a fixed "en"
 * language. Results go to GuestsResponseListener and failures to GuestsErrorListener.
 */
package app.ui2;

import com.android.volley.Request;

import java.util.HashMap;
import java.util.Map;

import app.net.JsonApiRequest;
import th.tortanix.beechat.app.App;

public final class GuestsRequest extends JsonApiRequest {
    public final GiftFragment fragment;

    public GuestsRequest(GiftFragment fragment, GuestsResponseListener responseListener, GuestsErrorListener errorListener) {
        super(Request.Method.POST, "https://api.chat-app.example/api/v2/method/guests.get.inc.php", null, responseListener, errorListener);
        this.fragment = fragment;
    }

    @Override
    public final Map<String, String> getParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("accountId", Long.toString(App.getInstance().getId()));
        params.put("accessToken", App.getInstance().getAccessToken());
        // itemId is read when Volley builds the body, so the fragment's latest value is used.
        params.put("itemId", Long.toString(fragment.itemId));
        params.put("language", "en");
        return params;
    }
}
