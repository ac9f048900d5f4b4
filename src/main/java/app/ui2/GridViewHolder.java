/*
 * Holds a grid item's view with no extra fields or behavior.
 */
package app.ui2;

import android.view.View;

public final class GridViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {

    public GridViewHolder(View itemView) {
        super(itemView);
    }
}
