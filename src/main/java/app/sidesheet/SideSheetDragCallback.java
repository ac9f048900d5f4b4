/*
 * Maps sheet geometry onto one horizontal edge: every method switches on the fixed side and either
 * reads or writes the matching left or right margin, or derives an offset from the behavior's m,
 * n, o, l and k fields. Code holding a DragCallback gets side-correct positions, hidden and
 * expanded targets, slide fractions and fling decisions without branching itself. The right-edge
 * formulas are anchored at m and the left-edge ones at zero.
 */
package app.sidesheet;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.sidesheet.SideSheetBehavior;

import sheet.DragCallback;

/**
 * Side-dependent sheet geometry: side 0 is the left edge, any other value the right edge.
 */
public final class SideSheetDragCallback extends DragCallback {
    /**
     * Any value other than 0 takes the right-edge branch everywhere, so 1 and -1 behave alike.
     */
    public final int side;
    /**
     * Its fields are read on every call, so results follow later changes to m, n, o, l and k.
     */
    public final SideSheetBehavior behavior;

    public SideSheetDragCallback(SideSheetBehavior sideSheetBehavior, int side) {
        this.side = side;
        this.behavior = sideSheetBehavior;
    }

    @Override
    public final void setSideMargin(ViewGroup.MarginLayoutParams marginLayoutParams, int i) {
        switch (this.side) {
            case 0:
                marginLayoutParams.leftMargin = i;
                return;
            default:
                marginLayoutParams.rightMargin = i;
                return;
        }
    }

    /**
     * Writes only when i is at most m: left puts i2 into leftMargin, right puts m - i into
     * rightMargin. Example on the right with m 1080: i 1000 sets 80, while i 1100 leaves the
     * margin untouched.
     */
    @Override
    public final void setSideMarginClamped(ViewGroup.MarginLayoutParams marginLayoutParams, int i, int i2) {
        switch (this.side) {
            case 0:
                if (i > parentWidth()) {
                    return;
                }
                marginLayoutParams.leftMargin = i2;
                return;
            default:
                SideSheetBehavior sideSheetBehavior = this.behavior;
                int i3 = parentWidth();
                if (i > i3) {
                    return;
                }
                marginLayoutParams.rightMargin = i3 - i;
                return;
        }
    }

    @Override
    public final int getSideMargin(ViewGroup.MarginLayoutParams marginLayoutParams) {
        switch (this.side) {
            case 0:
                return marginLayoutParams.leftMargin;
            default:
                return marginLayoutParams.rightMargin;
        }
    }

    /**
     * Left yields n + o and right yields m - l - o, both floored at 0; with m 1080, l 300 and o 16
     * the right side gives 764.
     */
    @Override
    public final int getExpandedWidth() {
        switch (this.side) {
            case 0:
                SideSheetBehavior sideSheetBehavior = this.behavior;
                return Math.max(0, parentInnerEdge() + innerMargin());
            default:
                SideSheetBehavior sideSheetBehavior2 = this.behavior;
                return Math.max(0, (parentWidth() - childWidth()) - innerMargin());
        }
    }

    /**
     * Left places the hidden position l + o below zero, for example -316 for l 300 and o 16; right
     * uses m itself.
     */
    @Override
    public final int getHiddenOffset() {
        switch (this.side) {
            case 0:
                SideSheetBehavior sideSheetBehavior = this.behavior;
                return (-childWidth()) - innerMargin();
            default:
                return parentWidth();
        }
    }

    @Override
    public final int getInsetOffset() {
        switch (this.side) {
            case 0:
                return innerMargin();
            default:
                return parentWidth();
        }
    }

    /**
     * The right side reuses getExpandedWidth rather than a separate formula.
     */
    @Override
    public final int getCollapsedOffset() {
        switch (this.side) {
            case 0:
                return -childWidth();
            default:
                return getExpandedWidth();
        }
    }

    @Override
    public final int getEdgeOffset(View view) {
        switch (this.side) {
            case 0:
                return view.getRight() + innerMargin();
            default:
                return view.getLeft() - innerMargin();
        }
    }

    @Override
    public final int getContainerEdge(CoordinatorLayout coordinatorLayout) {
        switch (this.side) {
            case 0:
                return coordinatorLayout.getLeft();
            default:
                return coordinatorLayout.getRight();
        }
    }

    @Override
    public final int getDragDirection() {
        switch (this.side) {
            case 0:
                return 1;
            default:
                return 0;
        }
    }

    /**
     * A positive velocity counts toward the end on the left and a negative one on the right; zero
     * never does.
     */
    @Override
    public final boolean isFlingTowardEnd(float f) {
        switch (this.side) {
            case 0:
                return f > 0.0f;
            default:
                return f < 0.0f;
        }
    }

    /**
     * Compares the near edge with the integer midpoint between the hidden and expanded positions.
     * Left with expanded 316 and hidden -316 gives midpoint 316, so a right edge at 300 counts as
     * hidden; right with m 1080 and expanded 764 gives 922.
     */
    @Override
    public final boolean isSettlingHidden(View view) {
        switch (this.side) {
            case 0:
                return view.getRight() < (getExpandedWidth() - getHiddenOffset()) / 2;
            default:
                return view.getLeft() > (parentWidth() + getExpandedWidth()) / 2;
        }
    }

    /**
     * Both sides apply the same test: horizontal speed must exceed vertical speed and be above
     * 500.
     */
    @Override
    public final boolean isFlinging(float f, float f2) {
        switch (this.side) {
            case 0:
                if (Math.abs(f) > Math.abs(f2)) {
                    float abs = Math.abs(f);
                    this.behavior.getClass();
                    if (abs > 500) {
                        return true;
                    }
                }
                return false;
            default:
                if (Math.abs(f) > Math.abs(f2)) {
                    float abs2 = Math.abs(f);
                    this.behavior.getClass();
                    if (abs2 > 500) {
                        return true;
                    }
                }
                return false;
        }
    }

    @Override
    public final int getCurrentMargin(ViewGroup.MarginLayoutParams marginLayoutParams) {
        switch (this.side) {
            case 0:
                return marginLayoutParams.leftMargin;
            default:
                return marginLayoutParams.rightMargin;
        }
    }

    /**
     * Float division maps the hidden position to 0 and the expanded one to 1. Right with m 1080
     * and expanded 764: i 764 gives 1 and i 922 about 0.5. If both ends coincide the result is NaN
     * or infinite rather than an exception.
     */
    @Override
    public final float getSlideOffset(int i) {
        switch (this.side) {
            case 0:
                float hiddenOffset = getHiddenOffset();
                return (i - hiddenOffset) / (getExpandedWidth() - hiddenOffset);
            default:
                float f = parentWidth();
                return (f - i) / (f - getExpandedWidth());
        }
    }

    /**
     * Projects the relevant edge by k times the velocity f and compares the absolute result with
     * 0.5.
     */
    @Override
    public final boolean shouldHideOnRelease(View view, float f) {
        switch (this.side) {
            case 0:
                float left = view.getLeft() + (this.behavior.getHideFriction() * f);
                this.behavior.getClass();
                return Math.abs(left) > 0.5f;
            default:
                float right = view.getRight() + (this.behavior.getHideFriction() * f);
                this.behavior.getClass();
                return Math.abs(right) > 0.5f;
        }
    }

    /*
     * m, n, o and l of the summary above: the parent's width, the parent's inner edge, the sheet's
     * inner margin and the sheet's width. SideSheetBehavior keeps them package-private, so they
     * are read through its getters by reflection.
     */
    private int parentWidth() {
        return readInt("getParentWidth");
    }

    private int parentInnerEdge() {
        return readInt("getParentInnerEdge");
    }

    private int innerMargin() {
        return readInt("getInnerMargin");
    }

    private int childWidth() {
        return readInt("getChildWidth");
    }

    private int readInt(String getter) {
        try {
            java.lang.reflect.Method method = SideSheetBehavior.class.getDeclaredMethod(getter);
            method.setAccessible(true);
            return (Integer) method.invoke(this.behavior);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The callback for the edge the behavior's sheet is on. The behavior keeps its own delegate
     * private; its getSheetEdge (0 right, 1 left) picks the side here.
     */
    public static SideSheetDragCallback forBehavior(SideSheetBehavior behavior) {
        try {
            java.lang.reflect.Field field = SideSheetBehavior.class.getDeclaredField("sheetDelegate");
            field.setAccessible(true);
            Object delegate = field.get(behavior);
            java.lang.reflect.Method getSheetEdge = delegate.getClass().getSuperclass().getDeclaredMethod("getSheetEdge");
            getSheetEdge.setAccessible(true);
            int edge = (Integer) getSheetEdge.invoke(delegate);
            return new SideSheetDragCallback(behavior, edge == 1 ? 0 : 1);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
