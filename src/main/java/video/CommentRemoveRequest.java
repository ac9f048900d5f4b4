/*
 * API request that removes one comment by id. CommentDeleteListener receives a success and
 * CommentDeleteErrorListener receives a failure.
 */
package video;

import com.ironsource.adapters.facebook.banner.a_2;

import java.util.HashMap;
import java.util.Map;

import u8.ApiRequest;

public final class CommentRemoveRequest extends ApiRequest {
    public final long commentId;

    public CommentRemoveRequest(CommentDeleteListener commentDeleteListener, CommentDeleteErrorListener commentDeleteErrorListener, long j) {
        super("https://service.example/api/v2/method/images.commentRemove.inc.php", commentDeleteListener, commentDeleteErrorListener);
        this.commentId = j;
    }

    @Override
    public final Map getParams() {
        HashMap params = new HashMap();
        // The map is passed to a_2.s with the account and token key names before commentId is
        // added.
        a_2.s(params, "accountId", "accessToken");
        // The id is sent as its decimal string, for example 42 becomes "42".
        params.put("commentId", Long.toString(this.commentId));
        return params;
    }
}
