/*
 * Builds the profile.getILiked request for LikedItemsFragment and routes its reply to
 * FeedResponseListener and its failures to FeedErrorListener.
 */
package app.ui2;

import java.util.HashMap;
import java.util.Map;

import app.net.JsonApiRequest;
import app.net.AccountParams;

public final class LikedItemsRequest extends JsonApiRequest {
    public final LikedItemsFragment fragment;

    public LikedItemsRequest(LikedItemsFragment likedItemsFragment, FeedResponseListener feedResponseListener, FeedErrorListener feedErrorListener) {
        super(1, "https://app-server.example/api/v2/method/profile.getILiked.inc.php", null, feedResponseListener, feedErrorListener);
        this.fragment = likedItemsFragment;
    }

    @Override
    public final Map getParams() {
        HashMap map = new HashMap<>();
        AccountParams.putCredentials(map, "accountId", "accessToken");
        // itemId is read when the parameters are built, so the fragment's value at send time picks
        // the page; onRefresh sets it to 0 to start over.
        map.put("itemId", Long.toString(fragment.itemId));
        // The language is always sent as "en", whatever the device locale.
        map.put("language", "en");
        return map;
    }
}
