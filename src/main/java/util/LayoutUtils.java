/*
 * Layout helpers for grids: how many columns of the app's grid column width fit across the
 * screen.
 */
package util;

import android.content.Context;

import th.tortanix.beechat.R;

public final class LayoutUtils {
    private LayoutUtils() {
    }

    /** At least one column, otherwise as many grid_column_width columns as the screen width holds. */
    public static int getGridSpanCount(Context context) {
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int columnWidth = context.getResources().getDimensionPixelSize(R.dimen.grid_column_width);
        return Math.max(1, screenWidth / columnWidth);
    }
}
