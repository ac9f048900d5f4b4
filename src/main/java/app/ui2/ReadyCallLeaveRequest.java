/*
 * Sends a POST (Volley method 1) to the readycall.leave endpoint with the same
 * MatchesFragment.createParams fields as the join request and two UserListListener callbacks.
 */
package app.ui2;

import java.util.Map;

import app.net.JsonApiRequest;

public final class ReadyCallLeaveRequest extends JsonApiRequest {
    public final MatchesFragment session;
    @Override  // com.android.volley.Request
    public final Map getParams() {
        return MatchesFragment.createParams(session);
    }

    public ReadyCallLeaveRequest(MatchesFragment matchesFragment0, UserListListener userListListener0, UserListListener userListListener1) {
        super(1, "https://api.service.example/api/v2/method/readycall.leave.inc.php", null, userListListener0, userListListener1);
        this.session = matchesFragment0;
    }
}
