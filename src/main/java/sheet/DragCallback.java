/*
 * The edge-dependent geometry of a side sheet: where the sheet sits when expanded, collapsed or
 * hidden, which margin of a sibling view follows it, and how drags and flings towards that edge
 * are judged. One implementation per edge lets the sheet code run without branching on the side.
 */
package sheet;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public abstract class DragCallback {
    public abstract void setSideMargin(ViewGroup.MarginLayoutParams marginLayoutParams, int margin);

    public abstract void setSideMarginClamped(ViewGroup.MarginLayoutParams marginLayoutParams, int edge, int margin);

    public abstract int getSideMargin(ViewGroup.MarginLayoutParams marginLayoutParams);

    public abstract int getExpandedWidth();

    public abstract int getHiddenOffset();

    public abstract int getInsetOffset();

    public abstract int getCollapsedOffset();

    public abstract int getEdgeOffset(View view);

    public abstract int getContainerEdge(CoordinatorLayout coordinatorLayout);

    public abstract int getDragDirection();

    public abstract boolean isFlingTowardEnd(float velocity);

    public abstract boolean isSettlingHidden(View view);

    public abstract boolean isFlinging(float velocityX, float velocityY);

    public abstract int getCurrentMargin(ViewGroup.MarginLayoutParams marginLayoutParams);

    public abstract float getSlideOffset(int position);

    public abstract boolean shouldHideOnRelease(View view, float velocity);
}
