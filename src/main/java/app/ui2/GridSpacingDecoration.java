/*
 * Gives each grid cell equal spacing by filling the offsets rectangle for a view from its column
 * in a grid of spanCount columns.
 */
package app.ui2;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    /**
     * spanCount must be above zero because it is used as a divisor and modulus. All three fields
     * must be set before the decoration is added.
     */
    public int spanCount;
    public int spacing;
    public boolean includeEdge;

    public GridSpacingDecoration() {
    }

    /**
     * Spacing without edges.
     */
    public GridSpacingDecoration(int spanCount, int spacing) {
        this.spanCount = spanCount;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        // With 2 columns, position 5 lands in column 1.
        int column = position % spanCount; // item column

        if (includeEdge) {
            // With edges, each column's left and right offsets sum to spacing. For spanCount 2 and
            // spacing 10, column 0 gets left 10 and right 5, and column 1 gets left 5 and right
            // 10, so the middle gap is also 10.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;

            if (position < spanCount) { // top edge
                outRect.top = spacing;
            }
            outRect.bottom = spacing; // item bottom
        } else {
            // Without edges the outer sides get 0. For spanCount 2 and spacing 10, column 0 gets
            // right 5 and column 1 gets left 5.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount) {
                outRect.top = spacing; // item top
            }
        }
    }

}
