/*
 * Holder for one image cell of ImageGridAdapter. Its fields start null, are filled by
 * onCreateViewHolder from the inflated layout, and are then shown or hidden in onBindViewHolder.
 */
package app.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

public final class ImageItemViewHolder extends RecyclerView.ViewHolder {
    public RelativeLayout container;
    public ImageView photoView;
    public ImageView iconView;
    public ImageView moderationIcon;
    public View overlayView;
    public ProgressBar progressBar;

    public ImageItemViewHolder(View view) {
        super(view);
    }
}
