/*
 * Builds a POST request for the top video stream. It passes the accountId and accessToken key
 * names to the shared helper, then adds the fragment's current itemId and a fixed language.
 * Replies go to TopLikeResponseListener and failures to TopVideoErrorListener.
 */
package app.ui2;

import java.util.HashMap;
import java.util.Map;

import app.net.JsonApiRequest;
import app.net.AccountParams;

public final class TopVideoRequest extends JsonApiRequest {
    public final GalleryFragment2 fragment;

    public TopVideoRequest(final GalleryFragment2 fragment, TopLikeResponseListener topLikeResponseListener, final TopVideoErrorListener topVideoErrorListener) {
        super(1, "https://api.app-server.example/api/v2/method/video.top.stream.inc.php", null, topLikeResponseListener, topVideoErrorListener);
        this.fragment = fragment;
    }

    @Override
    public final Map<String,String> getParams() {
        HashMap<String, String> params = new HashMap<>();
        AccountParams.putCredentials(params, "accountId", "accessToken");
        // itemId is read when Volley asks for the params, not at construction, so it reflects the
        // fragment's value at send time.
        params.put("itemId", Integer.toString(fragment.itemId));
        params.put("language", "en");
        return params;
    }
}
