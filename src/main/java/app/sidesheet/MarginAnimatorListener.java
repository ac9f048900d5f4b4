/*
 * Animates a sheet's side margin frame by frame. The animator's fraction is interpolated between
 * the stored start margin and 0. The result is written through the behavior's current drag helper
 * so the correct edge changes, and the content view is then laid out again.
 */
package app.sidesheet;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.sidesheet.SideSheetBehavior;

import sheet.DragCallback;

import com.google.android.material.animation.AnimationUtils;

public final class MarginAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final SideSheetBehavior behavior;
    public final ViewGroup.MarginLayoutParams params;
    public final int startMargin;
    public final View contentView;

    public MarginAnimatorListener(SideSheetBehavior sideSheetBehavior, ViewGroup.MarginLayoutParams marginLayoutParams, int i, View view) {
        this.behavior = sideSheetBehavior;
        this.params = marginLayoutParams;
        this.startMargin = i;
        this.contentView = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        DragCallback draggableHelper = SideSheetDragCallback.forBehavior(this.behavior);
        float animatedFraction = valueAnimator.getAnimatedFraction();
        int i = 0;
        // Interpolates the side margin from its start value towards zero.
        int lerp = AnimationUtils.lerp(this.startMargin, i, animatedFraction);
        draggableHelper.setSideMargin(this.params, lerp);
        // Margin changes only take visible effect after a layout pass.
        this.contentView.requestLayout();
    }
}
