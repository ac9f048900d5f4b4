/*
 * Holds a grid item's view with no extra fields or behavior.
 */
package app.ui2;

import android.view.View;

public final class GridViewHolder extends androidx.recyclerview.widget.d0_2 {

    public GridViewHolder(View itemView) {
        super(itemView);
    }
}
