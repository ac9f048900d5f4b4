/*
 * Holds a title, an image, a ripple container and a progress bar for one row. All fields start
 * null and must be assigned by whoever creates the holder.
 */
package app.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;

public final class RippleItemViewHolder2 extends RecyclerView.ViewHolder {
    public TextView titleText;

    public ImageView imageView;

    public MaterialRippleLayout rippleLayout;

    public ProgressBar progressBar;

    public RippleItemViewHolder2(View itemView) {
        super(itemView);
    }
}
