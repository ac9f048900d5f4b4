/*
 * Posts the owner SettingsFragment's allowGuests value to the server, with account keys added
 * through a_2.s; replies go to the allow-guests listeners passed in.
 */
package app.ui2;

import java.util.HashMap;
import java.util.Map;

import app.net.JsonApiRequest;
import th.tortanix.beechat.app.App;

public final class AllowGuestsRequest extends JsonApiRequest{

    public final  SettingsFragment owner;
    public AllowGuestsRequest(SettingsFragment context, AllowGuestsResponseListener AllowGuestsResponseListener, AllowGuestsErrorListener AllowGuestsErrorListener) {
        super(Method.POST, "https://app.example/api/v2/method/account.setAllowGuestsGCM.inc.php" ,null, AllowGuestsResponseListener, AllowGuestsErrorListener);
        owner = context;
    }

    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("accountId", Long.toString(App.getInstance().getId()));
        params.put("accessToken", App.getInstance().getAccessToken());
        // guestsSetting is read when the params are built and sent as a decimal string, so it has to
        // be set on the owner before the request runs.
        params.put("allowGuestsGCM", Integer.toString(owner.guestsSetting));
        return params;
    }

}
