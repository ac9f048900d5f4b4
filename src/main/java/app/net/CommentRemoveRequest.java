/*
 * POST request that removes one image comment on the server and passes the reply to the matching
 * success and error listeners.
 */
package app.net;

import java.util.HashMap;
import java.util.Map;

import th.tortanix.beechat.app.App;

public final class CommentRemoveRequest extends JsonApiRequest {
    public final long commentId;
    public CommentRemoveRequest(CommentRemoveResponseListener responseListener, CommentRemoveErrorListener errorListener, long commentId)    {
        super(Method.POST, "https://app.example/api/v2/method/images.commentRemove.inc.php", null, responseListener, errorListener);
        this.commentId = commentId;
    }

    /**
     * Builds a new map on each call, fills it through MapHelpers.putAuthParams with the accountId
     * and accessToken names, then adds commentId.
     */
    @Override
    public final Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("accountId", Long.toString(App.getInstance().getId()));
        params.put("accessToken", App.getInstance().getAccessToken());
        params.put("commentId", Long.toString(commentId));
        return params;
    }
}
