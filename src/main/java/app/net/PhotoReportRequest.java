/*
 * POST request that reports one photo on the server, carrying the photo id and the abuse code
 * chosen by the caller.
 */
package app.net;

import java.util.HashMap;
import java.util.Map;

import th.tortanix.beechat.app.App;

public final class PhotoReportRequest extends JsonApiRequest {
    public final long photoId;
    public final int abuseId;
    public PhotoReportRequest(PhotoReportResponseListener responseListener, PhotoReportErrorListener errorListener, long photoId, int abuseId)    {
        super(Method.POST, "https://app.example/api/v2/method/photos.report.inc.php", null, responseListener, errorListener);
        this.photoId = photoId;
        this.abuseId = abuseId;
    }

    /**
     * Builds a new map on each call, fills it through MapHelpers.putAuthParams with the accountId
     * and accessToken names, then adds photoId and abuseId.
     */
    @Override
    public final Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("accountId", Long.toString(App.getInstance().getId()));
        params.put("accessToken", App.getInstance().getAccessToken());
        params.put("photoId", Long.toString(photoId));
        params.put("abuseId", Integer.toString(abuseId));
        return params;
    }
}
