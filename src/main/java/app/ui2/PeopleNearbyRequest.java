/*
 * Volley POST for the nearby-people list. getParams runs when the request is sent, so it reads the
 * signed-in account, its stored coordinates and the fragment's current filters at that moment. For
 * example, a fragment distance of 20 goes out as "50".
 */
package app.ui2;

import java.util.HashMap;
import java.util.Map;

import app.net.JsonApiRequest;
import th.tortanix.beechat.app.App;

public final class PeopleNearbyRequest extends JsonApiRequest {
    public final NearbyFragment params;

    public PeopleNearbyRequest(NearbyFragment fragment, PeopleResponseListener listener, PeopleNearbyErrorHandler errorListener) {

        super(1, "https://api.service.example/api/v2/method/profile.getPeopleNearby.inc.php", null, listener, errorListener);

        params = fragment;
    }

    @Override
    public Map getParams() {
        HashMap map = new HashMap();
        map.put("accountId", Long.toString(App.getInstance().getId()));
        map.put("accessToken", App.getInstance().getAccessToken());
        // Coordinates are sent as Double.toString text, so full precision is kept.
        map.put("lat", Double.toString(App.getInstance().getLat()));
        map.put("lng", Double.toString(App.getInstance().getLng()));

        NearbyFragment frag = this.params;

        map.put("itemId", Long.toString(frag.itemId));
        // The server expects the selected distance offset by 30
        map.put("distance", Integer.toString(frag.distance + 30));
        map.put("sex", Integer.toString(frag.genderFilter));
        map.put("sex_orientation", Integer.toString(frag.statusFilter));


        return map;
    }
}
