/*
 * Sends SettingsFragment's allowLikesGCM value to account.setAllowLikesGCM, and
 * AllowLikesResponseListener and AllowLikesErrorListener handle the outcome.
 */
package app.ui2;

import java.util.HashMap;
import java.util.Map;

import app.net.JsonApiRequest;
import th.tortanix.beechat.app.App;

public final class AllowLikesRequest extends JsonApiRequest {
    public final SettingsFragment fragment;

    public AllowLikesRequest(SettingsFragment settingsFragment, AllowLikesResponseListener allowLikesResponseListener, AllowLikesErrorListener allowLikesErrorListener) {
        super(1, "https://app-server.example/api/v2/method/account.setAllowLikesGCM.inc.php", null, allowLikesResponseListener, allowLikesErrorListener);
        this.fragment = settingsFragment;
    }

    @Override
    public final Map getParams() {
        // The map starts with a fixed clientId of "7323", and the later entries go into this same
        // map.
        HashMap map = new HashMap();
        map.put("clientId", "7323");
        map.put("accountId", Long.toString(App.getInstance().getId()));
        map.put("accessToken", App.getInstance().getAccessToken());
        // The setting is sent as decimal text, so 1 becomes "1". It is read when the parameters
        // are built, not when the request was created.
        map.put("allowLikesGCM", Integer.toString(fragment.likesSetting));
        return map;
    }
}
