/*
 * POST request that removes one photo on the server and passes the reply to the matching success
 * and error listeners.
 */
package app.net;

import java.util.HashMap;
import java.util.Map;

import th.tortanix.beechat.app.App;

public final class PhotoRemoveRequest extends JsonApiRequest {
    public final long photoId;
    public PhotoRemoveRequest(PhotoRemoveResponseListener responseListener, PhotoRemoveErrorListener errorListener, long photoId)    {
        super(Method.POST, "https://app.example/api/v2/method/photos.remove.inc.php", null, responseListener, errorListener);
        this.photoId = photoId;
    }

    /**
     * Builds a new map on each call, fills it through MapHelpers.putAuthParams with the accountId
     * and accessToken names, then adds photoId.
     */
    @Override
    public final Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("accountId", Long.toString(App.getInstance().getId()));
        params.put("accessToken", App.getInstance().getAccessToken());
        params.put("photoId", Long.toString(photoId));
        return params;
    }
}
