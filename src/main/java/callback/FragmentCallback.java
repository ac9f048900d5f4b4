/*
 * Receives the photo check's verdict on an image picked in a fragment and hands it, with the
 * image's path, position and bitmap, to an ImageResultRunnable on the UI thread. kind picks the
 * fragment type there: 0 for a ComposeFragment, any other value for a PhotoPostFragment.
 */
package callback;

import android.graphics.Bitmap;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.net.ActionCallback;
import app.ui2.ImageResultRunnable;

public final class FragmentCallback implements ActionCallback {
    public final Fragment fragment;
    public final String path;
    public final int position;
    public final Bitmap bitmap;
    public final int kind;

    public FragmentCallback(Fragment fragment, String path, int position, Bitmap bitmap, int kind) {
        this.fragment = fragment;
        this.path = path;
        this.position = position;
        this.bitmap = bitmap;
        this.kind = kind;
    }

    @Override
    public void onResult(String message, boolean refused) {
        // The check runs on a worker thread; a fragment that has lost its activity gets nothing.
        FragmentActivity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new ImageResultRunnable(this, refused, message, path, position, bitmap, kind));
    }

    @Override
    public void onComplete() {
    }
}
