/*
 * Builds POST parameters for a page of the gift list. The page position is read from the given
 * fragment when getParams runs.
 */
package app.ui2;

import com.android.volley.Request;

import java.util.HashMap;
import java.util.Map;

import app.net.JsonApiRequest;
import th.tortanix.beechat.app.App;

public final class GiftSelectRequest extends JsonApiRequest {
    public final PeopleGridFragment giftsFragment;

    public GiftSelectRequest(PeopleGridFragment giftsFragment, GiftListResponseListener giftListResponseListener, GiftErrorListener giftErrorListener) {
        super(Request.Method.POST, "https://app-backend.example/api/v2/method/gifts.select.inc.php", null, giftListResponseListener, giftErrorListener);
        this.giftsFragment = giftsFragment;
    }

    @Override
    public final Map<String, String> getParams() {
        Map<String, String> s = new HashMap<>();
        s.put("accountId", Long.toString(App.getInstance().getId()));
        s.put("accessToken", App.getInstance().getAccessToken());
        // The fragment's lastItemId, not its itemId, is sent under the itemId key.
        s.put("itemId", Integer.toString(giftsFragment.lastItemId));
        // vip and language are fixed, always "1" and "en".
        s.put("vip", "1");
        s.put("language", "en");

        return s;
    }
}
