/*
 * Builds the POST body for a like action on an image. It reads likeId and itemId from the
 * LikersFragment it holds and pairs them with the App session credentials. The given listeners
 * handle the reply.
 */
package app.ui2;

import java.util.HashMap;
import java.util.Map;

import app.net.JsonApiRequest;
import th.tortanix.beechat.app.App;

/**
 * POST images.likes.
 * Fields: accountId, accessToken, likeId, itemId, language.
 */
public final class ImageLikeRequest extends JsonApiRequest
{
    public final LikersFragment like;

    public ImageLikeRequest(LikersFragment like, LikersResponseListener listener, LikersErrorListener errorListener) {
        super(Method.POST, "https://api.example/api/v2/method/images.likes.inc.php", null, listener, errorListener);
        this.like = like;
    }

    @Override
    public final Map<String, String> getParams() {
        final Map<String, String> params = new HashMap<String, String>();

        final String accountId = Long.toString(App.getInstance().getId());
        // When the account id is zero or no token is stored, an empty token is sent instead of
        // null.
        final String accessToken = (App.getInstance().getId() != 0 && App.getInstance().getAccessToken() != null) ? App.getInstance().getAccessToken() : "";

        params.put("accountId", accountId);
        params.put("accessToken", accessToken);
        // Both ids are read from the fragment when getParams runs, so they must be set before the
        // request is queued.
        params.put("likeId", Long.toString(like.likeId));
        params.put("itemId", Long.toString(like.itemId));
        // The language parameter is always "en" here, whatever the device locale.
        params.put("language", "en");

        return params;
    }
}
