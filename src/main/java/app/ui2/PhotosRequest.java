/*
 * Requests photos from photos.get for the profile shown in ProfileFragment, starting from its
 * photoId. PhotosResponseListener and PhotosErrorListener receive the result.
 */
package app.ui2;

import java.util.HashMap;
import java.util.Map;

import app.net.JsonApiRequest;
import app.net.AccountParams;

public final class PhotosRequest extends JsonApiRequest {
    public final ProfileFragment fragment;

    public PhotosRequest(ProfileFragment profileFragment, ProfilePhotosResponseListener photosResponseListener, ProfileErrorListener photosErrorListener) {
        super(1, "https://app-server.example/api/v2/method/photos.get.inc.php", null, photosResponseListener, photosErrorListener);
        this.fragment = profileFragment;
    }

    @Override
    public final Map getParams() {
        HashMap map = new HashMap<>();
        AccountParams.putCredentials(map, "accountId", "accessToken");
        // fragment.profile must be set before the parameters are built, because getId is called on
        // it here.
        map.put("profileId", Long.toString(fragment.profile.getId()));
        // photoId is sent as decimal text, for example 0 becomes "0".
        map.put("photoId", Integer.toString(fragment.itemId));
        return map;
    }
}
