/*
 * Posts a comment on an ItemDetailFragment item to images.comment, sending the item id, the
 * comment text and the user being replied to.
 */
package app.ui2;

import java.util.HashMap;
import java.util.Map;

import app.net.JsonApiRequest;
import th.tortanix.beechat.app.App;

public final class CommentPostRequest extends JsonApiRequest {
	public final ItemDetailFragment owner;

	public CommentPostRequest(final ItemDetailFragment owner, final CommentPostListener successListener, final CommentPostErrorListener errorListener) {
		super(1, "https://service.example/api/v2/method/images.comment.inc.php", null, successListener, errorListener);
		this.owner = owner;
	}

	@Override
	public Map<String, String> getParams() {
		final Map<String, String> params = new HashMap<String, String>();
		params.put("accountId", Long.toString(App.getInstance().getId()));
		params.put("accessToken", App.getInstance().getAccessToken());
		// All three values are read from the fragment when the parameters are built: commentText
		// comes from the field named cachedUrl, and replyToUserId is sent as whatever number the
		// fragment holds.
		final ItemDetailFragment owner = this.owner;
		params.put("itemId", Long.toString(owner.item.getId()));
		params.put("commentText", owner.cachedUrl);
		params.put("replyToUserId", Long.toString(owner.replyToUserId));
		return params;
	}
}
