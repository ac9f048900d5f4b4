/*
 * API request that removes one comment by id. CommentDeleteListener receives a success and
 * CommentDeleteErrorListener receives a failure.
 */
package video;

import th.tortanix.beechat.app.App;

import java.util.HashMap;
import java.util.Map;

import app.net.JsonApiRequest;

public final class CommentRemoveRequest extends JsonApiRequest {
    public final long commentId;

    public CommentRemoveRequest(CommentDeleteListener commentDeleteListener, CommentDeleteErrorListener commentDeleteErrorListener, long j) {
        super(1, "https://service.example/api/v2/method/images.commentRemove.inc.php", null, commentDeleteListener, commentDeleteErrorListener);
        this.commentId = j;
    }

    @Override
    public final Map getParams() {
        HashMap params = new HashMap();
        // The account id and access token go into the map before commentId is added.
        params.put("accountId", Long.toString(App.getInstance().getId()));
        params.put("accessToken", App.getInstance().getAccessToken());
        // The id is sent as its decimal string, for example 42 becomes "42".
        params.put("commentId", Long.toString(this.commentId));
        return params;
    }
}
