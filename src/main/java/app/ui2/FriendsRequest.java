/*
 * Asks the friends.get endpoint about a PhotoGridFragment's profile and item, and routes the
 * outcome to FriendsLoadListener or FriendsLoadErrorListener.
 */
package app.ui2;

import java.util.HashMap;
import java.util.Map;

import app.net.JsonApiRequest;
import th.tortanix.beechat.app.App;

public final class FriendsRequest extends JsonApiRequest {
	public final PhotoGridFragment source;

	public FriendsRequest(final PhotoGridFragment source, final FriendsLoadListener successListener, final FriendsLoadErrorListener errorListener) {
		super(1, "https://service.example/api/v2/method/friends.get.inc.php", null, successListener, errorListener);
		this.source = source;
	}

	@Override
	public Map<String, String> getParams() {
		final Map<String, String> params = new HashMap<String, String>();
		params.put("accountId", Long.toString(App.getInstance().getId()));
		params.put("accessToken", App.getInstance().getAccessToken());
		// profileId and itemId are read from the fragment when the parameters are built, not when
		// the request is created, so later changes to those fields are what get sent; language is
		// always "en".
		final PhotoGridFragment source = this.source;
		params.put("profileId", Long.toString(source.profileId));
		params.put("itemId", Long.toString(source.itemId));
		params.put("language", "en");
		return params;
	}
}
