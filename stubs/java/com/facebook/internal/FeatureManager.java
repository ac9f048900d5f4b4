// Stand-in for the Facebook SDK (com.facebook), which is not served: without the SDK's server
// settings no feature is ever enabled.
package com.facebook.internal;

public final class FeatureManager {
    private FeatureManager() {
    }

    /** Told whether the feature it was registered for is enabled. */
    public interface Callback {
        void onCompleted(boolean enabled);
    }

    public enum Feature {
        CrashShield,
        ThreadCheck
    }

    public static boolean isEnabled(Feature feature) {
        return false;
    }
}
