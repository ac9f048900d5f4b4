/*
 * RecyclerView holder for a banner row. Its image, progress bar and ripple layout start null and
 * must be assigned by whoever creates it.
 */
package app.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;

public final class BannerViewHolder extends RecyclerView.ViewHolder {
	public ImageView imageView;
	public ProgressBar progressBar;
	public MaterialRippleLayout rippleLayout;

    public BannerViewHolder(View view) {
        super(view);
    }
}
