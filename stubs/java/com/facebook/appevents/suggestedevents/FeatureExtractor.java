// Stand-in for the Facebook SDK (com.facebook), which is not served: turns a view tree into model
// features. The feature rules come from the Facebook server and cannot be had here, so there are
// no dense features; the text feature joins its parts.
package com.facebook.appevents.suggestedevents;

import org.json.JSONObject;

import java.util.Locale;

public final class FeatureExtractor {
    private FeatureExtractor() {
    }

    public static float[] getDenseFeatures(JSONObject viewHierarchy, String appName) {
        return null;
    }

    public static String getTextFeature(String buttonText, String activityName, String appName) {
        return (appName + " | " + activityName + ", " + buttonText).toLowerCase(Locale.ROOT);
    }
}
