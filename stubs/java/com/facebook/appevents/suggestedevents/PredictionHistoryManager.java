// Stand-in for the Facebook SDK (com.facebook), which is not served: remembers the event predicted
// for each clicked view path, in memory.
package com.facebook.appevents.suggestedevents;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PredictionHistoryManager {
    private static final Map<String, String> predictions = new ConcurrentHashMap<>();

    private PredictionHistoryManager() {
    }

    public static void addPrediction(String pathId, String predictedEvent) {
        if (pathId != null && predictedEvent != null) {
            predictions.put(pathId, predictedEvent);
        }
    }
}
