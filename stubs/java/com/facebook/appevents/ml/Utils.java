// Stand-in for the Facebook SDK (com.facebook), which is not served: where model files are kept.
package com.facebook.appevents.ml;

import com.facebook.FacebookSdk;

import java.io.File;

public final class Utils {
    private Utils() {
    }

    /**
     * The facebook_ml folder in the app's files directory, or null when it cannot be made. The SDK
     * is never started in this build, so FacebookSdk has no context and this throws.
     */
    public static File getMlDir() {
        File dir = new File(FacebookSdk.getApplicationContext().getFilesDir(), "facebook_ml");
        if (dir.exists() || dir.mkdirs()) {
            return dir;
        }
        return null;
    }
}
