/*
 * API request that loads the comments of the sheet's video. CommentsLoadListener or
 * CommentsLoadErrorListener receives the answer.
 */
package video;

import th.tortanix.beechat.app.App;

import java.util.HashMap;
import java.util.Map;

import app.net.JsonApiRequest;

public final class CommentsRequest extends JsonApiRequest {
    public final CommentsBottomSheet sheet;

    public CommentsRequest(CommentsBottomSheet commentsBottomSheet, CommentsLoadListener commentsLoadListener, CommentsLoadErrorListener commentsLoadErrorListener) {
        super(1, "https://service.example/api/v2/method/images.get.inc.php", null, commentsLoadListener, commentsLoadErrorListener);
        this.sheet = commentsBottomSheet;
    }

    @Override
    public final Map getParams() {
        HashMap params = new HashMap();
        params.put("accountId", Long.toString(App.getInstance().getId()));
        params.put("accessToken", App.getInstance().getAccessToken());
        // videoId is read when getParams runs, not at construction, so the request sends the
        // sheet's value at that time. The value is 0 when the sheet had no arguments.
        params.put("itemId", Long.toString(sheet.videoId));
        return params;
    }
}
