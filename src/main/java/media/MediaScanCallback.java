/*
 * Receives the photo check's verdict on media picked in PhotoPostFragment and applies it on the UI
 * thread. A refused picture shows the checker's message and returns the fragment to "nothing
 * picked"; an accepted one is recorded as the media to post (path and media type), shown in the
 * preview, and enables the post button.
 */
package media;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import app.net.ActionCallback;
import app.ui2.PhotoPostFragment;

public final class MediaScanCallback implements ActionCallback {
    public final PhotoPostFragment fragment;
    public final String path;
    /**
     * The media type to record: 0 for a photo, 1 for a video (its thumbnail is what was checked).
     */
    public final int position;
    public final Bitmap bitmap;
    /**
     * The caller's result kind (8 for PhotoPostFragment); kept with the callback.
     */
    public final int kind;

    public MediaScanCallback(PhotoPostFragment fragment, String path, int position, Bitmap bitmap, int kind) {
        this.fragment = fragment;
        this.path = path;
        this.position = position;
        this.bitmap = bitmap;
        this.kind = kind;
    }

    @Override
    public void onResult(String message, boolean refused) {
        FragmentActivity activity = fragment.getActivity();
        if (activity == null) return;
        activity.runOnUiThread(() -> {
            if (!fragment.isAdded()) return;
            if (refused) {
                Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_LONG).show();
                fragment.clearMedia();
                return;
            }
            fragment.hasMedia = true;
            fragment.filePath = path;
            fragment.mediaType = position;
            if (fragment.previewImage != null) {
                fragment.previewImage.setVisibility(View.VISIBLE);
                fragment.previewImage.setImageBitmap(bitmap);
            }
            if (fragment.photoView != null) {
                fragment.photoView.setImageResource(2131231917);
            }
            if (fragment.postButton != null) {
                fragment.postButton.setEnabled(true);
            }
        });
    }

    @Override
    public void onComplete() {
    }
}
