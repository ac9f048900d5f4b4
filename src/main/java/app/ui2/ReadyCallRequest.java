/*
 * Starts a ready call with a given profile by posting the MatchesFragment's shared base parameters
 * plus that profile's id. The caller supplies the response and error listeners.
 */
package app.ui2;

import com.android.volley.Request;

import java.util.Map;

import app.dispatch.TaskDispatcher;
import app.net.JsonApiRequest;

public final class ReadyCallRequest extends JsonApiRequest {
    public final MatchesFragment manager;
    public final ProfileData profile;

    public ReadyCallRequest(MatchesFragment manager, TaskDispatcher responseListener, UserListListener errorListener, ProfileData profile) {
        super(Request.Method.POST, "https://api.chat-app.example/api/v2/method/readycall.start.inc.php", null, responseListener, errorListener);
        this.manager = manager;
        this.profile = profile;
    }

    @Override
    public final Map<String, String> getParams() {
        // The base map comes from MatchesFragment.createParams, and profileId is added to it, so
        // the request carries both.
        Map<String, String> params = MatchesFragment.createParams(manager);
        // A profileId of 42 is sent as "42".
        params.put("profileId", Long.toString(profile.profileId));
        return params;
    }
}
