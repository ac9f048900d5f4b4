/*
 * Sends a POST (Volley method 1) to the readycall.get endpoint with form fields from
 * MatchesFragment.createParams. The reply says whether this account has joined and lists the ready
 * profiles.
 */
package app.ui2;

import java.util.Map;

import app.net.JsonApiRequest;

public final class FeedRequest extends JsonApiRequest {
    public final MatchesFragment session;

    public FeedRequest(MatchesFragment matchesFragment, UserListListener listener, UserListListener errorListener) {
        super(1, "https://api.service.example/api/v2/method/readycall.get.inc.php", null, listener, errorListener);
        this.session = matchesFragment;
    }

    @Override
    public final Map getParams() {
        return MatchesFragment.createParams(session);
    }
}
