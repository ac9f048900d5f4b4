/*
 * Sends a POST (Volley method 1) to the readycall.join endpoint with form fields from
 * MatchesFragment.createParams, the same builder the leave request uses.
 */
package app.ui2;

import java.util.Map;

import app.dispatch.TaskDispatcher;
import app.net.JsonApiRequest;

public final class ReadyCallJoinRequest extends JsonApiRequest {
    public final MatchesFragment session;
    @Override  // com.android.volley.Request
    public final Map getParams() {
        return MatchesFragment.createParams(session);
    }

    public ReadyCallJoinRequest(MatchesFragment matchesFragment0, TaskDispatcher taskDispatcher0, UserListListener userListListener0) {
        super(1, "https://api.service.example/api/v2/method/readycall.join.inc.php", null, taskDispatcher0, userListListener0);
        this.session = matchesFragment0;
    }
}
