/*
 * POST request that saves SettingsFragment's allow-gifts choice; GiftsSettingListener and
 * GiftSettingErrorListener receive the result.
 */
package app.ui2;

import java.util.HashMap;
import java.util.Map;

import app.net.JsonApiRequest;
import th.tortanix.beechat.app.App;

public final class AllowGiftsRequest extends JsonApiRequest {
    public final SettingsFragment fragment;

    public AllowGiftsRequest(SettingsFragment fragment,
                             GiftsSettingListener listener,
                             GiftSettingErrorListener errorListener) {
        super(Method.POST,
                "https://api.service.example/api/v2/method/account.setAllowGiftsGCM.inc.php",
                null, listener, errorListener);
        this.fragment = fragment;
    }

    @Override
    public final Map<String, String> getParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("clientId", "YOUR_CLIENT_ID");

        params.put("accountId", Long.toString(App.getInstance().getId()));
        params.put("accessToken", App.getInstance().getAccessToken());

        // allowGifts is read from the fragment when getParams runs and sent in decimal, so a value
        // of 1 becomes "1". The clientId pair and the a_2.s step come first, as in LogOutRequest.
        params.put(
                "allowGiftsGCM",
                Integer.toString(fragment.giftsSetting)
        );
        return params;
    }
}
