/*
 * A POST request that removes the profile shown by a ProfileFragment from the friends list.
 * RemoveFriendListener handles the reply and ProfileErrorListener handles a failed request.
 */
package app.ui2;

import java.util.HashMap;
import java.util.Map;

import app.net.JsonApiRequest;
import th.tortanix.beechat.app.App;

public final class FriendRemoveRequest extends JsonApiRequest {
    public final ProfileFragment fragment;

    public FriendRemoveRequest(ProfileFragment profileFragment, RemoveFriendListener removeFriendListener, ProfileErrorListener profileErrorListener) {
        super(1, "https://social.example/api/v2/method/friends.remove.inc.php", null, removeFriendListener, profileErrorListener);
        this.fragment = profileFragment;
    }

    @Override // com.android.volley.Request
    public final Map getParams() {
        HashMap hashMap = new HashMap();
        hashMap.put("accountId", Long.toString(App.getInstance().getId()));
        hashMap.put("accessToken", App.getInstance().getAccessToken());
        // The friend id is read from the fragment's profile when Volley builds the request body,
        // not when the request is constructed.
        hashMap.put("friendId", Long.toString(this.fragment.profile.getId()));
        return hashMap;
    }
}
