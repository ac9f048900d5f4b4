// Stand-in for the Facebook SDK (com.facebook), which is not served: indexes an activity's view
// tree. No Facebook server is reachable, so a built request is not sent; only its digest is kept,
// so an unchanged tree is not offered again.
package com.facebook.appevents.codeless;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;

import java.util.Timer;

public class ViewIndexer {
    public static final String TAG = "ViewIndexer";

    public Timer indexingTimer;
    public String previousDigest;

    // Null when there is no tree to send.
    public static GraphRequest buildAppIndexingRequest(String appIndex, AccessToken accessToken, String appId) {
        if (appIndex == null) {
            return null;
        }
        Bundle parameters = new Bundle();
        parameters.putString("tree", appIndex);
        return new GraphRequest(accessToken, appId + "/app_indexing", parameters);
    }

    public void processRequest(GraphRequest request, String currentDigest) {
        if (request != null) {
            previousDigest = currentDigest;
        }
    }
}
