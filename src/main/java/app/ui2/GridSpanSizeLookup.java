/*
 * Decides how many of the grid's columns each position spans, for one of two fragments chosen by
 * mode. Mode 0 reads NearbyFragment's adapter, and any other mode reads ProfileGridFragment's
 * adapter. A full-width row spans at least 3 columns; every other position spans 1.
 */
package app.ui2;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import app.chat.ImageGridAdapter;
import app.net.AppHelpers;

public final class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

  public final int mode;
  public final Fragment fragment;

  public GridSpanSizeLookup( Fragment fragment, int mode) {
    this.mode = mode;
    this.fragment = fragment;
  }

  @Override
  public final int getSpanSize(int position) {
    int spanSize;

    switch (this.mode) {
      case 0:
        NearbyFragment nearby = (NearbyFragment) this.fragment;
        if (nearby.adapter.getItemViewType(position) == 1) {
          int columns = AppHelpers.getGridColumns(nearby.getActivity());
          // Never fewer than 3: a column count of 2 still gives 3, while 4 gives 4.
          spanSize = Math.max(3, columns);
        } else {
          spanSize = 1;
        }
        break;
      default:
        // The fragment is cast by mode, so a mode other than 0 needs a ProfileGridFragment or this
        // cast throws. The promo banner header and native ad rows span 3 columns.
        ImageGridAdapter adapter = ((ProfileGridFragment) this.fragment).adapter;
        spanSize = adapter.isHeaderPosition(position) || adapter.isAdPosition(position) ? 3 : 1;
        break;
    }

    return spanSize;
  }
}
