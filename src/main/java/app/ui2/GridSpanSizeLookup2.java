/*
 * Tells a GridLayoutManager how many columns each position spans: marked items fill the whole row
 * and every other item takes one cell. The type given to the constructor picks how items are
 * marked, either by the search adapter's view type or by ad positions.
 */
package app.ui2;

import androidx.recyclerview.widget.GridLayoutManager;

import ads.NativeAdAdapter;

public final class GridSpanSizeLookup2 extends GridLayoutManager.SpanSizeLookup {

    public final int type;
    /**
     * Cast on every call according to type: SearchFragment when type is 0, NativeAdAdapter for any
     * other value. A mismatch throws ClassCastException during layout.
     */
    public final Object mFactor;
    public final GridLayoutManager mLayoutManager;

    public GridSpanSizeLookup2(Object obj, GridLayoutManager gridLayoutManager, int m) {
        this.type = m;
        this.mFactor = obj;
        this.mLayoutManager = gridLayoutManager;
    }

    @Override
    public final int getSpanSize(int position) {
        switch (type) {
            case 0:
                boolean z = ((SearchFragment) this.mFactor).adapter.getItemViewType(position) == 1;
                // Read on each call, so full-width items follow any later change to the span
                // count.
                int resultWidth = this.mLayoutManager.getSpanCount();
                if (z) {
                    return resultWidth;
                }
                return 1;
            default:
                boolean isAdPosition = ((NativeAdAdapter) this.mFactor).isAdPosition(position);
                int spanCount = this.mLayoutManager.getSpanCount();
                if (isAdPosition) {
                    return spanCount;
                }
                return 1;
        }
    }
}
