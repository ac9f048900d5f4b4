// Stand-in for the Facebook SDK (com.facebook), which is not served: a request to the Graph API,
// kept as its token, path and parameters. No Facebook server is reachable: a "me" request answers
// the profile that a test named for the token's user (LoginManager.useAccount), and none other.
package com.facebook;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class GraphRequest {
    private final AccessToken accessToken;
    private final String graphPath;
    private final Bundle parameters;
    private GraphJSONObjectCallback callback;
    /** The Facebook users that can log in here: id to their id, name and email. */
    public static final java.util.Map<String, JSONObject> PROFILES = new java.util.concurrent.ConcurrentHashMap<>();

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters;
    }

    /** Told the response of a request once it completed. */
    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    /** Told the JSON object a request returned, with the whole response. */
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    /** A request for the token owner's own profile ("me"). */
    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        GraphRequest request = new GraphRequest(accessToken, "me", new Bundle());
        request.callback = callback;
        return request;
    }

    public void setParameters(Bundle parameters) {
        this.parameters.clear();
        this.parameters.putAll(parameters);
    }

    /** A "me" request of a named user is answered on the main thread; nothing else is sent. */
    public void executeAsync() {
        JSONObject profile = accessToken == null ? null : PROFILES.get(accessToken.getUserId());
        if (callback == null || profile == null) return;
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> callback.onCompleted(profile, new GraphResponse()));
    }

    /** A parcelable resource (a bitmap, a file descriptor...) sent as a request parameter, with its MIME type. */
    public static class ParcelableResourceWithMimeType<RESOURCE extends Parcelable> implements Parcelable {
        private final String mimeType;
        private final RESOURCE resource;

        public ParcelableResourceWithMimeType(RESOURCE resource, String mimeType) {
            this.mimeType = mimeType;
            this.resource = resource;
        }

        /** Reads the MIME type, then the resource, as writeToParcel wrote them. */
        @SuppressWarnings("unchecked")
        public ParcelableResourceWithMimeType(Parcel in) {
            this.mimeType = in.readString();
            this.resource = (RESOURCE) in.readParcelable(getClass().getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeString(mimeType);
            out.writeParcelable(resource, flags);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
