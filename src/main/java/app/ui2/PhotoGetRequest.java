/*
 * Volley POST (method 1) for a gallery photo. Its form fields are built when the request is sent,
 * so profileId and itemId are read from the GalleryFragment at that moment, not at construction.
 */
package app.ui2;

import java.util.HashMap;
import java.util.Map;

import app.net.JsonApiRequest;
import app.net.AccountParams;

public final class PhotoGetRequest extends JsonApiRequest {
    public final GalleryFragment params;

    public PhotoGetRequest(GalleryFragment fragment, PhotosResponseListener listener, GalleryErrorHandler errorListener) {

        super(1, "https://api.service.example/api/v2/method/photos.get.inc.php", null, listener, errorListener);

        params = fragment;
    }

    @Override
    public Map getParams() {
        HashMap map = new HashMap();

        // The map and the key names accountId and accessToken are handed to
        // AccountParams.putCredentials before the photo fields are added.
        AccountParams.putCredentials(map, "accountId", "accessToken");
        map.put("profileId", Long.toString(params.profileId));
        map.put("photoId", Integer.toString(params.itemId));
        map.put("language", "en");


        return map;
    }
}
