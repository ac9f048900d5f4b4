/*
 * Fetches one page of the gift list of ProfileListFragment's profile, starting after the
 * fragment's itemId, and passes the response and any error to the given listeners.
 */
package app.ui2;

import java.util.HashMap;
import java.util.Map;

import app.net.JsonApiRequest;
import th.tortanix.beechat.app.App;

public final class ProfileListRequest extends JsonApiRequest {
    public final ProfileListFragment fragment;

    public ProfileListRequest(ProfileListFragment fragment, GiftsResponseListener listener, GiftsErrorListener errorListener) {
        super(1, "https://api.example/api/v2/method/gifts.get.inc.php", null, listener, errorListener);
        this.fragment = fragment;
    }

    @Override
    public final Map getParams() {
        Map params = new HashMap();
        params.put("accountId", Long.toString(App.getInstance().getId()));
        params.put("accessToken", App.getInstance().getAccessToken());
        params.put("profileId", Long.toString(fragment.profileId));
        params.put("itemId", Integer.toString(fragment.itemId));
        params.put("language", "en");
        return params;
    }
}
