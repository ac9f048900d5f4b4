/*
 * Volley POST request for a profile's fans, answered through the likes listeners passed in.
 * getParams builds the body from the signed-in account id and access token plus the owner
 * fragment's profileId and itemId, with the language fixed to "en".
 */
package app.ui2;

import com.android.volley.Request;

import java.util.HashMap;
import java.util.Map;

import app.net.JsonApiRequest;
import th.tortanix.beechat.app.App;

public final class ProfileFansRequest extends JsonApiRequest {

    public final UserPhotosFragment owner;

    public ProfileFansRequest(UserPhotosFragment owner,
                              LikesResponseListener likesResponseListener,
                              LikesErrorListener likesErrorListener) {
        super(Request.Method.POST, "https://app.example/api/v2/method/profile.getFans.inc.php",
                null, likesResponseListener, likesErrorListener);
        this.owner = owner;
    }

    @Override
    public final Map getParams() {
        HashMap<String, String> params = new HashMap<>();

        // Values are read when Volley builds the body, so they reflect the account and fragment
        // state at send time.
        params.put("accountId", Long.toString(App.getInstance().getId()));
        params.put("accessToken", App.getInstance().getAccessToken());

        params.put("profileId", Long.toString(owner.profileId));
        params.put("itemId", Long.toString(owner.itemId));
        params.put("language", "en");

        return params;
    }
}
