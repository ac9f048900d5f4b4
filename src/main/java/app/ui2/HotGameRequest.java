/*
 * Builds a POST request for nearby profiles. The search filters are read from the holder and the
 * location from App. No JSON body is passed, so everything goes in the form parameters.
 */
package app.ui2;

import java.util.HashMap;
import java.util.Map;

import app.net.JsonApiRequest;
import th.tortanix.beechat.app.App;

public final class HotGameRequest extends JsonApiRequest {

    public final NativeAdHolder searchFragment;
    public final String excludeIds;

    public HotGameRequest(NativeAdHolder searchFragment,
                          HotgameListListener listener,
                          HotgameErrorListener errorListener,
                          String excludeIds) {
        super(Method.POST, "https://api.social.example/api/v2/method/hotgame.get.inc.php", null, listener, errorListener);
        this.searchFragment = searchFragment;
        this.excludeIds = excludeIds;
    }

    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("accountId", Long.toString(App.getInstance().getId()));
        params.put("accessToken", App.getInstance().getAccessToken());
        // Values are read when getParams runs, not when the request is created, so filter or
        // location changes made in between are sent.
        params.put("distance", Integer.toString(searchFragment.distance));
        params.put("lat", Double.toString(App.getInstance().getLat()));
        params.put("lng", Double.toString(App.getInstance().getLng()));
        // itemId is always sent as "0", and excludeIds is passed through as given.
        params.put("itemId", "0");
        params.put("exclude", excludeIds);
        params.put("sex", Integer.toString(searchFragment.sex));
        params.put("sex_orientation", Integer.toString(searchFragment.sexOrientation));
        params.put("liked", Integer.toString(searchFragment.liked));
        params.put("matches", Integer.toString(searchFragment.matches));
        return params;
    }

}
