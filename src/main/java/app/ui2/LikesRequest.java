/*
 * Requests the fans (the people who liked) of the profile shown in ProfileFragment; the first page
 * only, in English. ProfileLikesListener and ProfileLikesErrorListener receive the result.
 */
package app.ui2;

import java.util.HashMap;
import java.util.Map;

import app.net.JsonApiRequest;
import th.tortanix.beechat.app.App;

public final class LikesRequest extends JsonApiRequest {
    public final ProfileFragment owner;

    public LikesRequest(ProfileFragment owner, ProfileLikesListener listener, ProfileLikesErrorListener errorListener) {
        super(Method.POST, "https://app.example/api/v2/method/profile.getFans.inc.php", null, listener, errorListener);
        this.owner = owner;
    }

    @Override
    public final Map getParams() {
        HashMap params = new HashMap();
        params.put("accountId", Long.toString(App.getInstance().getId()));
        params.put("accessToken", App.getInstance().getAccessToken());
        params.put("profileId", Long.toString(owner.profileId));
        params.put("itemId", Integer.toString(0));
        params.put("language", "en");
        return params;
    }
}
