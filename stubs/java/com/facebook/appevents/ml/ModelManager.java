// Stand-in for the Facebook SDK (com.facebook), which is not served: the on-device model tasks.
package com.facebook.appevents.ml;

import java.io.File;

public final class ModelManager {
    public enum Task {
        MTML_APP_EVENT_PREDICTION
    }

    private ModelManager() {
    }

    // Null: no model can be downloaded without the Facebook server, so a task never predicts.
    public static String[] predict(Task task, float[][] denses, String[] texts) {
        return null;
    }

    /**
     * One model task: its use case and version name its files, ruleUri is where its rule file is
     * fetched from. Once ready it holds the model and the rule file, and onPostExecute runs.
     */
    public static final class TaskHandler {
        public String useCase;
        public int versionId;
        public String ruleUri;
        public Model model;
        public File ruleFile;
        public Runnable onPostExecute;
    }
}
