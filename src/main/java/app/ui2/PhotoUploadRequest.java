/*
 * Publishes an uploaded image as a new photo post with a comment. It sends the client id, the
 * account credentials, and fixed item-type and stream flags, and both callbacks go to
 * CallbackDispatcher2.
 */
package app.ui2;

import com.android.volley.Request;

import java.util.HashMap;
import java.util.Map;

import app.net.JsonApiRequest;
import th.tortanix.beechat.app.App;

public final class PhotoUploadRequest extends JsonApiRequest {

    public final String comment;
    public final String imageUrl;

    public PhotoUploadRequest(CallbackDispatcher2 listener, CallbackDispatcher2 errorListener, String comment, String imageUrl) {
        super(Request.Method.POST, "https://api.server.example/api/v2/method/photos.new.inc.php", null, listener, errorListener);
        this.comment = comment;
        this.imageUrl = imageUrl;
    }

    @Override
    public final Map getParams() {
        HashMap params = new HashMap();
        params.put("clientId", "7323");
        params.put("accountId", Long.toString(App.getInstance().getId()));
        params.put("accessToken", App.getInstance().getAccessToken());
        // The comment is passed through unchanged, with no check here for null or length.
        params.put("comment", comment);
        // Same URL for every size
        params.put("originImgUrl", imageUrl);
        params.put("previewImgUrl", imageUrl);
        params.put("imgUrl", imageUrl);
        // Every post made by this request has itemType 0 and itemShowInStream 1.
        params.put("itemType", "0");
        params.put("itemShowInStream", "1");
        return params;
    }
}
