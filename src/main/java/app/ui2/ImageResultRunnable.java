/*
 * Applies the outcome of an image operation to one of two fragment types when run. kind selects
 * the cast: 0 treats the ActionCallback as a FragmentCallback holding a ClickTargetA, and any
 * other value as one holding a ClickTarget; both branches do identical work. The success flag
 * chooses between showing message with onImageError, and storing path, position and a preview on
 * the fragment.
 */
package app.ui2;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;

import callback.FragmentCallback;
import app.net.ActionCallback;
import th.tortanix.beechat.R;

public final class ImageResultRunnable implements Runnable {
    /**
     * 0 selects ClickTargetA; every other value selects ClickTarget. A target whose fragment is of
     * the other type makes the cast throw ClassCastException.
     */
    public final int kind;
    public final ActionCallback target;
    /**
     * When true, run shows message as a toast and calls onImageError. When false, it records the
     * image details and enables the fragment's controls.
     */
    public final boolean success;
    public final String message;
    public final String path;
    public final int position;
    /**
     * Takes priority over path for the preview; path is only turned into a Uri when bitmap is
     * null.
     */
    public final Bitmap bitmap;

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                FragmentCallback callbackA = (FragmentCallback) this.target;
                ComposeFragment composeFragment = (ComposeFragment) callbackA.fragment;
                if (this.success) {
                    Toast.makeText(composeFragment.requireContext(), this.message, 1).show();
                    // Back to "nothing picked": the cover image returns and the post button is
                    // disabled, as when the user removes the media.
                    composeFragment.photoView.setImageResource(R.drawable.fragment_prepare_cover_photo);
                    composeFragment.filePath = "";
                    composeFragment.mediaType = 0;
                    composeFragment.hasMedia = false;
                    if (composeFragment.postButton != null) {
                        composeFragment.postButton.setEnabled(false);
                    }
                } else {
                    // hasMedia, filePath and mediaType are set before any view is touched, so
                    // they are recorded even when photoView or postButton is null.
                    composeFragment.hasMedia = true;
                    composeFragment.filePath = this.path;
                    composeFragment.mediaType = this.position;
                    if (composeFragment.photoView != null) {
                        composeFragment.photoView.setVisibility(View.VISIBLE);
                        if (this.bitmap != null) {
                            composeFragment.photoView.setImageBitmap(this.bitmap);
                        } else if (this.path != null) {
                            try {
                                // The file path is turned into a Uri through the app's
                                // FileProvider. Any exception leaves the preview visible but
                                // without a new image.
                                Uri uriForFile = FileProvider.getUriForFile(composeFragment.requireContext(), "th.tortanix.beechat.fileprovider", new File(this.path));
                                composeFragment.photoView.setImageURI(uriForFile);
                            } catch (Exception e) {
                            }
                        }
                    }
                    if (composeFragment.postButton != null) {
                        // The post button is enabled only on this branch, after an image has been
                        // recorded.
                        composeFragment.postButton.setEnabled(true);
                    }
                }
                return;
            // Mirrors case 0 step for step for ClickTarget, so the two branches must be changed
            // together to keep both fragment types behaving alike.
            default:
                FragmentCallback callback = (FragmentCallback) this.target;
                PhotoPostFragment clickTarget = (PhotoPostFragment) callback.fragment;
                if (this.success) {
                    Toast.makeText(clickTarget.requireContext(), this.message, 1).show();
                    clickTarget.clearMedia();
                } else {
                    clickTarget.hasMedia = true;
                    clickTarget.filePath = this.path;
                    clickTarget.mediaType = this.position;
                    if (clickTarget.previewImage != null) {
                        clickTarget.previewImage.setVisibility(View.VISIBLE);
                        if (this.bitmap != null) {
                            clickTarget.previewImage.setImageBitmap(this.bitmap);
                        } else if (this.path != null) {
                            try {
                                Uri uriForFile2 = FileProvider.getUriForFile(clickTarget.requireContext(), "th.tortanix.beechat.fileprovider", new File(this.path));
                                clickTarget.previewImage.setImageURI(uriForFile2);
                            } catch (Exception e) {
                            }
                        }
                    }
                    if (clickTarget.photoView != null) {
                        clickTarget.photoView.setImageResource(2131231917);
                    }
                    if (clickTarget.postButton != null) {
                        clickTarget.postButton.setEnabled(true);
                    }
                }
                return;
        }
    }

    public ImageResultRunnable(final ActionCallback target, boolean success, String message, String path, int position, final Bitmap bitmap, int kind) {
        this.kind = kind;
        this.target = target;
        this.success = success;
        this.message = message;
        this.path = path;
        this.position = position;
        this.bitmap = bitmap;
    }
}
