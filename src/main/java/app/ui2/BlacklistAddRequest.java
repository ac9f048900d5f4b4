/*
 * POST request that adds the profile shown in ProfileFragment to the blacklist; BlockUserListener
 * and BlacklistErrorListener receive the outcome.
 */
package app.ui2;

import java.util.HashMap;
import java.util.Map;

import app.net.JsonApiRequest;
import th.tortanix.beechat.app.App;

public final class BlacklistAddRequest extends JsonApiRequest {

    public final ProfileFragment fragment;

    public BlacklistAddRequest(ProfileFragment fragment,
                               BlockUserListener listener,
                               BlacklistErrorListener errorListener) {
        super(
                Method.POST,
                "https://api.service.example/api/v2/method/blacklist.add.inc.php",
                null,
                listener,
                errorListener);
        this.fragment = fragment;
    }

    @Override
    public final Map<String, String> getParams() {
        // No clientId is put in here: the map starts empty and goes to a_2.s with the accountId
        // and accessToken key names.
        HashMap<String, String> params = new HashMap<>();

        params.put("accountId", Long.toString(App.getInstance().getId()));
        params.put("accessToken", App.getInstance().getAccessToken());

        // The id is read from fragment.profile when getParams runs and written in decimal, so
        // 12345 becomes "12345"; the reason is always the fixed text shown.
        params.put(
                "profileId",
                Long.toString(fragment.profile.getId())
        );

        params.put(
                "reason",
                "example"
        );

        return params;
    }
}
