/*
 * When a view in ComposeFragment gains focus, posts a ScrollRunnable to the NestedScrollView with
 * a 56 dp margin converted to pixels; losing focus does nothing.
 */
package app.ui2;

import android.util.TypedValue;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import app.widget.ScrollRunnable;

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
            nestedScrollView.post(new ScrollRunnable(view, scrollMargin, nestedScrollView, 4));
        }
    }
}
