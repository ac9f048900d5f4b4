// Stand-in for the Facebook SDK (com.facebook), which is not served: downloads one URL into a file
// in the background and hands the file to the callback when the download succeeded.
package com.facebook.appevents.internal;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class FileDownloadTask extends AsyncTask<String, Void, Boolean> {
    /** Told the downloaded file. */
    public interface Callback {
        void onComplete(File file);
    }

    private final String uriStr;
    private final File destFile;
    private final Callback onSuccess;

    public FileDownloadTask(String uriStr, File destFile, Callback onSuccess) {
        this.uriStr = uriStr;
        this.destFile = destFile;
        this.onSuccess = onSuccess;
    }

    @Override
    protected Boolean doInBackground(String... args) {
        try (InputStream in = new URL(uriStr).openStream();
             OutputStream out = new FileOutputStream(destFile)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean success) {
        if (success) {
            onSuccess.onComplete(destFile);
        }
    }
}
