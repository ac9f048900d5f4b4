// Stand-in for the Facebook SDK (com.facebook), which is not served: the SDK's global state.
// Nothing in this build starts the SDK, so it never has the application context it keeps: asking
// for that context, or for the application id read through it, fails as before start-up.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private FacebookSdk() {
    }

    public static Context getApplicationContext() {
        throw new FacebookException("The Facebook SDK is not initialized in this build");
    }

    public static String getApplicationId() {
        throw new FacebookException("The Facebook SDK is not initialized in this build");
    }

    // Without the SDK's context the manifest setting can't be read, so the default, on, holds.
    public static boolean getAutoLogAppEventsEnabled() {
        return true;
    }
}
