/*
 * RecyclerView holder that only carries view fields. The constructor leaves them null, so whoever
 * creates it must find and assign the image, title, progress bar and ripple layout before binding.
 */
package app.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;

public final class RippleItemViewHolder extends RecyclerView.ViewHolder {
    public ImageView imageView;
    public TextView titleView;
    public ProgressBar progressBar;
    public MaterialRippleLayout rippleLayout;

    public RippleItemViewHolder(View view) {
        super(view);
    }
}
