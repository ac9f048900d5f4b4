/*
 * Builds the parameters for creating a new photo or video post. It reads the media URLs, caption,
 * location and display flags from the ClickTargetA that created it. Results go to the
 * ResultListener, and failures go to a PhotoPostErrorListener that reports back to the same host.
 */
package app.ui2;

import java.util.HashMap;
import java.util.Map;

import app.net.JsonApiRequest;
import app.net.AccountParams;

public final class PhotoPostRequest extends JsonApiRequest {
    public final ComposeFragment host;

    public PhotoPostRequest(ComposeFragment clickTargetA, ResultListener resultListener, PhotoPostErrorListener photoPostErrorListener) {
        super(1, "https://api.example/api/v2/method/photos.new.inc.php", null, resultListener, photoPostErrorListener);
        this.host = clickTargetA;
    }

    @Override
    public final Map getParams() {
        Map hashMap = new HashMap();
        AccountParams.putCredentials(hashMap, "accountId", "accessToken");
        // accessMode is always sent as 0. Every other value is read from the host when the
        // parameters are built, so changes made after construction are included.
        hashMap.put("accessMode", Integer.toString(0));
        ComposeFragment clickTargetA = this.host;
        hashMap.put("itemType", Integer.toString(clickTargetA.mediaType));
        hashMap.put("itemShowInStream", Integer.toString(clickTargetA.itemShowInStream));
        hashMap.put("comment", clickTargetA.comment);
        hashMap.put("imgUrl", clickTargetA.imgUrl);
        hashMap.put("videoUrl", clickTargetA.videoUrl);
        hashMap.put("originImgUrl", clickTargetA.originImgUrl);
        hashMap.put("previewImgUrl", clickTargetA.previewImgUrl);
        hashMap.put("postArea", clickTargetA.postArea);
        hashMap.put("postCountry", clickTargetA.postCountry);
        hashMap.put("postCity", clickTargetA.postCity);
        hashMap.put("postLat", clickTargetA.postLat);
        hashMap.put("postLng", clickTargetA.postLng);
        return hashMap;
    }
}
