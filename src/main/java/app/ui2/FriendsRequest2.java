/*
 * Builds a POST for the friends list of the profile shown in ProfileFragment.
 */
package app.ui2;

import app.net.JsonApiRequest;

import java.util.HashMap;
import java.util.Map;
import th.tortanix.beechat.app.App;

public final class FriendsRequest2 extends JsonApiRequest {
    public final ProfileFragment owner;

    public FriendsRequest2(ProfileFragment profileFragment, FriendsResponseListener friendsResponseListener, FriendsErrorListener friendsErrorListener) {
        super(1, "https://chatapp.example/api/v2/method/friends.get.inc.php", null, friendsResponseListener, friendsErrorListener);
        this.owner = profileFragment;
    }

    @Override
    public final Map getParams() {
        HashMap params = new HashMap<>();
        params.put("accountId", Long.toString(App.getInstance().getId()));
        params.put("accessToken", App.getInstance().getAccessToken());
        // profileId is read from the fragment each time getParams runs, so it follows the
        // fragment's current value rather than one captured at construction.
        params.put("profileId", Long.toString(this.owner.profileId));
        // itemId is always sent as 0 and language always as "en".
        params.put("itemId", Integer.toString(0));
        params.put("language", "en");
        return params;
    }
}
