/*
 * When a view in ComposeFragment gains focus, posts a ScrollRunnable to the NestedScrollView with
 * a 56 dp margin converted to pixels; losing focus does nothing.
 */
package app.ui2;

import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.core.widget.NestedScrollView;

public final class FocusScrollListener implements View.OnFocusChangeListener {
    public final ComposeFragment owner;
    public final NestedScrollView scrollView;

    public FocusScrollListener(ComposeFragment fragment, NestedScrollView nestedScrollView) {
        this.owner = fragment;
        this.scrollView = nestedScrollView;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            // Unit 1 is COMPLEX_UNIT_DIP, so on a density-2.0 screen 56 becomes 112 pixels;
            // requireContext throws if the fragment is detached.
            int scrollMargin = (int) TypedValue.applyDimension(1, 56.0f, this.owner.requireContext().getResources().getDisplayMetrics());
            NestedScrollView nestedScrollView = this.scrollView;
            // Posting runs the scroll on a later turn of the UI thread rather than inside the
            // focus callback.
            nestedScrollView.post(() -> {
                // The view's bounds in the scroll view's content; it scrolls only when the view's
                // bottom plus the margin lies below the visible part.
                Rect bounds = new Rect();
                view.getDrawingRect(bounds);
                nestedScrollView.offsetDescendantRectToMyCoords(view, bounds);
                int target = bounds.bottom + scrollMargin - nestedScrollView.getHeight();
                if (target > nestedScrollView.getScrollY()) {
                    nestedScrollView.smoothScrollTo(0, target);
                }
            });
        }
    }
}
