/*
 * Builds the POST body that removes the profile shown in a ProfileFragment from the signed-in
 * account's block list. It pairs the App session credentials with that profile's id, and the given
 * listeners handle the reply.
 */
package app.ui2;

import java.util.HashMap;
import java.util.Map;

import app.net.JsonApiRequest;
import th.tortanix.beechat.app.App;

/**
 * POST blacklist.remove for unblock.
 */
public final class BlacklistRemoveRequest extends JsonApiRequest
{
    public final ProfileFragment fragment;

    public BlacklistRemoveRequest(ProfileFragment fragment, UnblockListener listener, ProfileErrorListener5 errorListener) {
        super(Method.POST, "https://api.example/api/v2/method/blacklist.remove.inc.php", null, listener, errorListener);
        this.fragment = fragment;
    }

    @Override
    public final Map<String, String> getParams() {
        final Map<String, String> params = new HashMap<String, String>();

        final String accountId = Long.toString(App.getInstance().getId());
        // An empty token goes out when the id is zero or no token is stored.
        final String accessToken = (App.getInstance().getId() != 0 && App.getInstance().getAccessToken() != null) ? App.getInstance().getAccessToken() : "";

        params.put("accountId", accountId);
        params.put("accessToken", accessToken);
        // fragment.profile must be non-null when getParams runs, or this line throws.
        params.put("profileId", Long.toString(fragment.profile.getId()));

        return params;
    }
}
