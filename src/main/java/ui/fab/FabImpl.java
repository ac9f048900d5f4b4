/*
 * Base of the helpers that draw and animate a floating action button: it holds the button, the
 * delegate that applies shadow padding to it, the shape, stroke and ripple drawables and the state
 * sets the elevation animators are keyed on. Padding keeps a button smaller than minSize large
 * enough to touch; subclasses build the background and the elevation animators.
 */
package ui.fab;

import android.animation.TimeInterpolator;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.interpolator.view.animation.FastOutLinearInInterpolator;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.ripple.RippleUtils;
import com.google.android.material.shadow.ShadowViewDelegate;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;

public abstract class FabImpl {
    public static final TimeInterpolator MOTION_INTERPOLATOR = new FastOutLinearInInterpolator();

    // The state sets the elevation animators are registered for, most specific first.
    public static final int[] STATE_PRESSED = {android.R.attr.state_pressed, android.R.attr.state_enabled};
    public static final int[] STATE_FOCUSED = {android.R.attr.state_hovered, android.R.attr.state_focused, android.R.attr.state_enabled};
    public static final int[] STATE_HOVERED = {android.R.attr.state_focused, android.R.attr.state_enabled};
    public static final int[] STATE_ENABLED = {android.R.attr.state_hovered, android.R.attr.state_enabled};
    public static final int[] STATE_PRESSED_SEQUENCE = {android.R.attr.state_enabled};
    public static final int[] STATE_DEFAULT = {};

    public final FloatingActionButton view;
    public final ShadowViewDelegate fabHolder;

    /** Whether a button smaller than minSize gets padding that makes up the difference. */
    public boolean shadowPaddingEnabled = true;
    /** The smallest touch target, in pixels. */
    public int minSize;

    @Nullable
    public ShapeAppearanceModel shapeState;
    @Nullable
    public FabShapeDrawable shapeDrawable;
    @Nullable
    public StrokeDrawable strokeDrawable;
    @Nullable
    public Drawable rippleDrawable;
    @Nullable
    public Drawable displayedBackground;

    private final Rect tmpRect = new Rect();

    public FabImpl(FloatingActionButton view, ShadowViewDelegate fabHolder) {
        this.view = view;
        this.fabHolder = fabHolder;
        this.minSize = (int) (48 * view.getResources().getDisplayMetrics().density);
    }

    public abstract float getElevation();

    public abstract void createBackground(@Nullable ColorStateList backgroundTint, PorterDuff.Mode tintMode,
                                          @Nullable ColorStateList rippleColor, int strokeWidth);

    public abstract void updateElevationAnimators(float elevation, float hoveredFocusedTranslation, float pressedTranslation);

    /** Touch-target padding for a small button plus room for its shadow on every side. */
    public void getPadding(@NonNull Rect rect) {
        int touchTargetPadding = shadowPaddingEnabled ? Math.max((minSize - getSizeDimension()) / 2, 0) : 0;
        int shadowPadding = (int) Math.ceil(getElevation());
        int padding = touchTargetPadding + shadowPadding;
        rect.set(padding, padding, padding, padding);
    }

    public void onCompatShadowChanged() {
        updatePaddingInternal();
    }

    public void onAttachedToWindow() {
    }

    public void onStateChanged(int[] state) {
    }

    public void onPreDraw() {
    }

    public void setRippleColor(@Nullable ColorStateList rippleColor) {
        if (rippleDrawable != null) {
            DrawableCompat.setTintList(rippleDrawable, RippleUtils.sanitizeRippleDrawableColor(rippleColor));
        }
    }

    public boolean requiresShadowPadding() {
        return true;
    }

    /** Recomputes the padding and hands it to the delegate, which applies it to the button. */
    public final void updatePaddingInternal() {
        Rect rect = tmpRect;
        getPadding(rect);
        fabHolder.setShadowPadding(rect.left, rect.top, rect.right, rect.bottom);
    }

    /**
     * The button's size in pixels for its current size setting. FloatingActionButton keeps this
     * package-private, so it is read by reflection.
     */
    public final int getSizeDimension() {
        try {
            java.lang.reflect.Method method = FloatingActionButton.class.getDeclaredMethod("getSizeDimension");
            method.setAccessible(true);
            return (Integer) method.invoke(view);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
