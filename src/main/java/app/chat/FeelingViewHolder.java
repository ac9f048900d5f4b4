/*
 * Holder for feeling rows. The adapter assigns its three views right after construction, and they
 * stay null until then.
 */
package app.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;

public final class FeelingViewHolder extends RecyclerView.ViewHolder {
    public ImageView image;
    public ProgressBar progress;
    public MaterialRippleLayout ripple;

    public FeelingViewHolder(View view) {
        super(view);
    }
}
