/*
 * Holds the views of one list row for a RecyclerView adapter. It looks each view up once by
 * resource id in the constructor, so binding can reuse them.
 */
package app.ui2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

public final class ItemViewHolder extends RecyclerView.ViewHolder {
    public final ImageView avatar;
    public final View container;
    public final TextView nameText;
    public final TextView subtitleText;
    public final TextView timeText;
    public final TextView detailText;
    public final MaterialButton actionButton;

    public ItemViewHolder(View itemView) {
        super(itemView);
        // findViewById returns null when the row layout lacks an id, so a field can be null if
        // this holder is used with another layout.
        avatar = itemView.findViewById(2131362461);
        container = itemView.findViewById(2131363215);
        nameText = itemView.findViewById(2131363165);
        subtitleText = itemView.findViewById(2131363161);
        timeText = itemView.findViewById(2131363170);
        detailText = itemView.findViewById(2131363179);
        actionButton = itemView.findViewById(2131361984);
    }
}
