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
                ClickTargetA clickTargetA = (ClickTargetA) callbackA.fragment;
                if (this.success) {
                    Toast.makeText(clickTargetA.requireContext(), this.message, 1).show();
                    clickTargetA.onImageError();
                } else {
                    // imageReady, imagePath and imagePosition are set before any view is touched,
                    // so they are recorded even when previewImage, pickButton or submitView is
                    // null.
                    clickTargetA.imageReady = true;
                    clickTargetA.imagePath = this.path;
                    clickTargetA.imagePosition = this.position;
                    if (clickTargetA.previewImage != null) {
                        clickTargetA.previewImage.setVisibility(View.VISIBLE);
                        if (this.bitmap != null) {
                            clickTargetA.previewImage.setImageBitmap(this.bitmap);
                        } else if (this.path != null) {
                            try {
                                // The file path is turned into a Uri through a FileProvider call.
                                // Any exception leaves the preview visible but without a new
                                // image.
                                Uri uriForFile = FileProvider.c(clickTargetA.requireContext(), new File(this.path));
                                clickTargetA.previewImage.setImageURI(uriForFile);
                            } catch (Exception e) {
                            }
                        }
                    }
                    if (clickTargetA.pickButton != null) {
                        clickTargetA.pickButton.setImageResource(2131231917);
                    }
                    if (clickTargetA.submitView != null) {
                        // The submit view is enabled only on this branch, after an image has been
                        // recorded.
                        clickTargetA.submitView.setEnabled(true);
                    }
                }
                return;
            // Mirrors case 0 step for step for ClickTarget, so the two branches must be changed
            // together to keep both fragment types behaving alike.
            default:
                FragmentCallback callback = (FragmentCallback) this.target;
                ClickTarget clickTarget = (ClickTarget) callback.fragment;
                if (this.success) {
                    Toast.makeText(clickTarget.requireContext(), this.message, 1).show();
                    clickTarget.onImageError();
                } else {
                    clickTarget.imageReady = true;
                    clickTarget.imagePath = this.path;
                    clickTarget.imagePosition = this.position;
                    if (clickTarget.previewImage != null) {
                        clickTarget.previewImage.setVisibility(View.VISIBLE);
                        if (this.bitmap != null) {
                            clickTarget.previewImage.setImageBitmap(this.bitmap);
                        } else if (this.path != null) {
                            try {
                                Uri uriForFile2 = FileProvider.c(clickTarget.requireContext(), new File(this.path));
                                clickTarget.previewImage.setImageURI(uriForFile2);
                            } catch (Exception e) {
                            }
                        }
                    }
                    if (clickTarget.pickButton != null) {
                        clickTarget.pickButton.setImageResource(2131231917);
                    }
                    if (clickTarget.submitView != null) {
                        clickTarget.submitView.setEnabled(true);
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
