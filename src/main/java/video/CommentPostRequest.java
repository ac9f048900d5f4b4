/*
 * API request that posts text as a new comment on the sheet's video. CommentPostListener or
 * CommentPostErrorListener receives the answer.
 */
package video;

import th.tortanix.beechat.app.App;

import java.util.HashMap;
import java.util.Map;

import app.net.JsonApiRequest;

public final class CommentPostRequest extends JsonApiRequest {
    public final CommentsBottomSheet sheet;
    /**
     * When built by CommentSheetClickListener this text is already trimmed and non-empty.
     */
    public final String text;

    public CommentPostRequest(CommentsBottomSheet commentsBottomSheet, CommentPostListener commentPostListener, CommentPostErrorListener commentPostErrorListener, String str) {
        super(1, "https://service.example/api/v2/method/images.comment.inc.php", null, commentPostListener, commentPostErrorListener);
        this.sheet = commentsBottomSheet;
        this.text = str;
    }

    @Override
    public final Map getParams() {
        HashMap params = new HashMap();
        params.put("accountId", Long.toString(App.getInstance().getId()));
        params.put("accessToken", App.getInstance().getAccessToken());
        // itemId is read from the sheet at the time the request is sent, and is sent together with
        // the comment text.
        params.put("itemId", Long.toString(sheet.videoId));
        params.put("commentText", text);
        return params;
    }
}
