/*
 * Builds a POST request that publishes one image with a comment. The same imgUrl is sent as the
 * original, preview and full image URL, with fixed item type and stream flags.
 */
package app.ui2;

import java.util.HashMap;
import java.util.Map;

import app.net.JsonApiRequest;
import app.net.AccountParams;

public final class PhotoPostRequest2 extends JsonApiRequest {
    public final String comment;
    public final String imgUrl;

    @Override // com.android.volley.Request
    public final Map<String, String> getParams() {
        HashMap<String, String> hashMap = new HashMap<>();
        // The shared helper receives the map and the accountId and accessToken key names before
        // the post-specific fields are added.
        AccountParams.putCredentials(hashMap, "accountId", "accessToken");
        hashMap.put("comment", this.comment);
        hashMap.put("originImgUrl", this.imgUrl);
        hashMap.put("previewImgUrl", this.imgUrl);
        hashMap.put("imgUrl", this.imgUrl);
        hashMap.put("itemType", "0");
        hashMap.put("itemShowInStream", "1");
        return hashMap;
    }

    public PhotoPostRequest2(CallbackDispatcher2 listener, CallbackDispatcher2 errorListener, String comment, String imgUrl) {
        super(1, "https://api.app-server.example/api/v2/method/photos.new.inc.php", null, listener, errorListener);
        this.comment = comment;
        this.imgUrl = imgUrl;
    }
}
