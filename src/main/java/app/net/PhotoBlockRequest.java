/*
 * POST request that blocks one photo on the server, passing the reply to the matching success and
 * error listeners.
 */
package app.net;

import java.util.HashMap;
import java.util.Map;

import th.tortanix.beechat.app.App;

public final class PhotoBlockRequest extends JsonApiRequest {
    public final long photoId;
    public PhotoBlockRequest(PhotoBlockResponseListener responseListener, PhotoBlockErrorListener errorListener, long photoId)    {
        super(Method.POST, "https://app.example/api/v2/method/photos.block.inc.php", null, responseListener, errorListener);
        this.photoId = photoId;
    }

    @Override
    public final Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("accountId", Long.toString(App.getInstance().getId()));
        params.put("accessToken", App.getInstance().getAccessToken());
        params.put("photoId", Long.toString(photoId));
        // Unlike PhotoReportRequest, the abuse code is not a constructor argument; every block
        // sends the fixed value 99 alongside the auth names and photoId.
        params.put("abuseId", Integer.toString(99));
        return params;
    }
}
