// Stand-in for the Facebook SDK (com.facebook), which is not served: the click listener that
// predicts an event for a clicked view. A predicted event is logged with the button's text, through
// the SDK's context, which is never there in this build (FacebookSdk then throws).
package com.facebook.appevents.suggestedevents;

import android.os.Bundle;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class ViewOnClickListener {
    // Hash codes of the views that already have this listener.
    public static final Set<Integer> viewsAttachedListener = Collections.synchronizedSet(new HashSet<Integer>());

    public String activityName;

    public static void processPredictedResult(String predictedEvent, String buttonText, float[] dense) {
        if (predictedEvent == null) {
            return;
        }
        Bundle parameters = new Bundle();
        parameters.putString("button_text", buttonText);
        AppEventsLogger.newLogger(FacebookSdk.getApplicationContext()).logEvent(predictedEvent, parameters);
    }
}
