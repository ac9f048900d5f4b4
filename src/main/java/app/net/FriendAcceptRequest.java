/*
 * POST request that accepts one pending friend request on the server and passes the reply to the
 * matching success and error listeners.
 */
package app.net;

import java.util.HashMap;
import java.util.Map;

import th.tortanix.beechat.app.App;

public final class FriendAcceptRequest extends JsonApiRequest {
    public final long friendId;
    public FriendAcceptRequest(FriendAcceptResponseListener responseListener, FriendAcceptErrorListener errorListener, long friendId)    {
        super(Method.POST, "https://app.example/api/v2/method/friends.acceptRequest.inc.php", null, responseListener, errorListener);
        this.friendId = friendId;
    }

    /**
     * Builds a new map on each call, fills it through MapHelpers.putAuthParams with the accountId
     * and accessToken names, then adds friendId.
     */
    @Override
    public final Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("accountId", Long.toString(App.getInstance().getId()));
        params.put("accessToken", App.getInstance().getAccessToken());
        params.put("friendId", Long.toString(friendId));
        return params;
    }
}
