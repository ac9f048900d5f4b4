/*
 * Holds the title and image of a gift row. MultiTypeAdapter fills both right after inflating the
 * layout.
 */
package app.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class GiftViewHolder2 extends RecyclerView.ViewHolder {
    public TextView titleText;
    public ImageView imageView;

    public GiftViewHolder2(View itemView) {
        super(itemView);
    }
}
