/*
 * API request that loads the comments of the sheet's video. CommentsLoadListener or
 * CommentsLoadErrorListener receives the answer.
 */
package video;

import com.ironsource.adapters.facebook.banner.a_2;

import java.util.HashMap;
import java.util.Map;

import u8.ApiRequest;

public final class CommentsRequest extends ApiRequest {
    public final CommentsBottomSheet sheet;

    public CommentsRequest(CommentsBottomSheet commentsBottomSheet, CommentsLoadListener commentsLoadListener, CommentsLoadErrorListener commentsLoadErrorListener) {
        super("https://service.example/api/v2/method/images.get.inc.php", commentsLoadListener, commentsLoadErrorListener);
        this.sheet = commentsBottomSheet;
    }

    @Override
    public final Map getParams() {
        HashMap params = new HashMap();
        a_2.s(params, "accountId", "accessToken");
        // videoId is read when getParams runs, not at construction, so the request sends the
        // sheet's value at that time. The value is 0 when the sheet had no arguments.
        params.put("itemId", Long.toString(sheet.videoId));
        return params;
    }
}
