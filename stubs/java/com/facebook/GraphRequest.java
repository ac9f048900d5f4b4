// Stand-in for the Facebook SDK (com.facebook), which is not served: a request to the Graph API,
// kept as its token, path and parameters. No Facebook server is reachable, so none is ever sent.
package com.facebook;

import android.os.Bundle;

import org.json.JSONObject;

public class GraphRequest {
    public final AccessToken accessToken;
    public final String graphPath;
    public final Bundle parameters;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters;
    }

    /** Told the JSON object a request returned, with the whole response. */
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    /** A request for the token owner's own profile ("me"). */
    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, "me", new Bundle());
    }

    public void setParameters(Bundle parameters) {
        this.parameters.clear();
        this.parameters.putAll(parameters);
    }

    /** Nothing is sent, since no Facebook server is reachable, so the callback is never called. */
    public void executeAsync() {
    }
}
