/*
 * API request that posts text as a new comment on the sheet's video. CommentPostListener or
 * CommentPostErrorListener receives the answer.
 */
package video;

import com.ironsource.adapters.facebook.banner.a_2;

import java.util.HashMap;
import java.util.Map;

import u8.ApiRequest;

public final class CommentPostRequest extends ApiRequest {
    public final CommentsBottomSheet sheet;
    /**
     * When built by CommentSheetClickListener this text is already trimmed and non-empty.
     */
    public final String text;

    public CommentPostRequest(CommentsBottomSheet commentsBottomSheet, CommentPostListener commentPostListener, CommentPostErrorListener commentPostErrorListener, String str) {
        super("https://service.example/api/v2/method/images.comment.inc.php", commentPostListener, commentPostErrorListener);
        this.sheet = commentsBottomSheet;
        this.text = str;
    }

    @Override
    public final Map getParams() {
        HashMap params = new HashMap();
        a_2.s(params, "accountId", "accessToken");
        // itemId is read from the sheet at the time the request is sent, and is sent together with
        // the comment text.
        params.put("itemId", Long.toString(sheet.videoId));
        params.put("commentText", text);
        return params;
    }
}
