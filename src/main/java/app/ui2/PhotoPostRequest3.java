/*
 * Sends a new post to the photos.new endpoint with method code 1. Replies go to
 * ResultResponseListener and failures to LoadErrorListener. Every post field is read from
 * PhotoPostFragment only when getParams runs, so the fragment must already hold the final values
 * when the request is sent.
 */
package app.ui2;

import java.util.HashMap;
import java.util.Map;

import app.net.JsonApiRequest;
import app.net.AccountParams;

public final class PhotoPostRequest3 extends JsonApiRequest {

    public final PhotoPostFragment fragment;

    public PhotoPostRequest3(PhotoPostFragment photoPostFragment, ResultResponseListener resultResponseListener, LoadErrorListener loadErrorListener) {
        super(1, "https://service.example/api/v2/method/photos.new.inc.php", null, resultResponseListener, loadErrorListener);
        this.fragment = photoPostFragment;
    }

    @Override
    public final Map getParams() {
        HashMap hashMap = new HashMap();
        AccountParams.putCredentials(hashMap, "accountId", "accessToken");
        // accessMode is always 0, and itemType and itemShowInStream are sent as decimal strings.
        hashMap.put("accessMode", Integer.toString(0));
        hashMap.put("itemType", Integer.toString(this.fragment.mediaType));
        hashMap.put("itemShowInStream", Integer.toString(this.fragment.privacyFlag));
        hashMap.put("comment", this.fragment.caption);
        hashMap.put("imgUrl", this.fragment.hint);
        hashMap.put("videoUrl", this.fragment.title);
        hashMap.put("originImgUrl", this.fragment.description);
        hashMap.put("previewImgUrl", this.fragment.location);
        hashMap.put("postArea", this.fragment.firstExtra);
        hashMap.put("postCountry", this.fragment.secondExtra);
        hashMap.put("postCity", this.fragment.thirdExtra);
        hashMap.put("postLat", this.fragment.fourthExtra);
        hashMap.put("postLng", this.fragment.fifthExtra);
        return hashMap;
    }
}
