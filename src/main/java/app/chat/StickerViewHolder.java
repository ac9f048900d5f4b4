/*
 * Holds a sticker row's ripple container, image and progress bar. MultiTypeAdapter sets them at
 * creation, then switches between image and spinner while the picture loads.
 */
package app.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;

public final class StickerViewHolder extends RecyclerView.ViewHolder {

    public MaterialRippleLayout rippleLayout;
    public ImageView imageView;
    public ProgressBar progressBar;

    public StickerViewHolder(View itemView) {
        super(itemView);
    }
}
