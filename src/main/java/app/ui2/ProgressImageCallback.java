/*
 * Switches a progress bar and its image view as an image load ends, and the mode chosen at
 * construction decides what each outcome shows. The progress bar is always hidden. Whether the
 * image is revealed, left as it is or swapped for a fallback drawable depends on the mode and on
 * whether the load succeeded or failed.
 */
package app.ui2;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.squareup.picasso.Callback;

import android.widget.ImageView;
import android.widget.ProgressBar;

import app.image.ImageLoadListener;

public final class ProgressImageCallback implements ImageLoadListener, RequestListener<String, GlideDrawable>, Callback {
    public final int mode;
    public final ProgressBar progressBar;
    public final ImageView imageView;

    public ProgressImageCallback(ProgressBar progressBar, ImageView imageView, int mode) {
        this.mode = mode;
        this.progressBar = progressBar;
        this.imageView = imageView;
    }

    /**
     * Every mode except 0 also reveals the image; mode 0 only hides the progress bar.
     */
    public void onFinish() {
        switch (this.mode) {
            case 0:
                this.progressBar.setVisibility(8);
                return;
            default:
                this.progressBar.setVisibility(8);
                this.imageView.setVisibility(0);
                return;
        }
    }

    @Override
    public void onSuccess(Object obj, Object obj2) {
        switch (this.mode) {
            case 1:
                this.progressBar.setVisibility(8);
                this.imageView.setVisibility(0);
                return;
            case 2:
                this.progressBar.setVisibility(8);
                this.imageView.setVisibility(0);
                return;
            default:
                this.progressBar.setVisibility(8);
                return;
        }
    }

    @Override
    public void onError(Object obj) {
        switch (this.mode) {
            case 1:
                this.progressBar.setVisibility(8);
                this.imageView.setImageResource(2131232451);
                this.imageView.setVisibility(0);
                return;
            case 2:
                this.progressBar.setVisibility(8);
                this.imageView.setVisibility(0);
                return;
            default:
                this.progressBar.setVisibility(8);
                this.imageView.setImageResource(2131232267);
                return;
        }
    }

    /** Glide's end of a load: a failure in mode 1 keeps the fallback picture set above. */
    @Override
    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
        onError(model);
        return this.mode == 1;
    }

    @Override
    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                                   boolean isFromMemoryCache, boolean isFirstResource) {
        onSuccess(model, resource);
        return false;
    }

    /** Picasso's end of a load. */
    @Override
    public void onSuccess() {
        onFinish();
    }

    @Override
    public void onError(Exception e) {
        onError((Object) e);
    }
}
