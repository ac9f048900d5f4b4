/*
 * API request that sends a like for one video. The account id and access token are read from App
 * each time getParams runs, so they reflect the current session.
 */
package video;

import java.util.HashMap;
import java.util.Map;

import th.tortanix.beechat.app.App;
import app.net.JsonApiRequest;

public final class LikeRequest extends JsonApiRequest {
    public final VideoItem video;

    public LikeRequest(LikeListener likeListener, LikeListener likeListener2, VideoItem videoItem) {
        super(1, "https://service.example/api/v2/method/images.like.inc.php", null, likeListener, likeListener2);
        this.video = videoItem;
    }

    @Override
    public final Map getParams() {
        HashMap params = new HashMap();
        params.put("accountId", String.valueOf(App.getInstance().getId()));
        params.put("accessToken", App.getInstance().getAccessToken());
        // The video's id is sent as a decimal string, for example 305 becomes "305".
        params.put("itemId", String.valueOf(this.video.id));
        return params;
    }
}
