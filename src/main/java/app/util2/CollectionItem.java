/*
 * Wraps an accessibility CollectionItemInfo, built from row and column indices, spans and a
 * selected flag.
 */
package app.util2;

import android.view.accessibility.AccessibilityNodeInfo;

public final class CollectionItem {

    public final AccessibilityNodeInfo.CollectionItemInfo info;

    public CollectionItem(AccessibilityNodeInfo.CollectionItemInfo info) {
        this.info = info;
    }

    /**
     * Always passes false for the heading flag, so items built here never count as headings.
     */
    public static CollectionItem obtain(int rowIndex, int rowSpan, int columnIndex, int columnSpan,
                                              boolean selected) {
        return new CollectionItem(AccessibilityNodeInfo.CollectionItemInfo.obtain(
                rowIndex, rowSpan, columnIndex, columnSpan, /* isHeading= */ false, selected));
    }
}
