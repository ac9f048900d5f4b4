/*
 * Drives a floating action button through platform features: its shadow comes from the view's own
 * elevation, and press, focus and hover are animated by a platform StateListAnimator.
 * createBackground builds a shape drawable, optionally puts a stroke layer under it, and wraps the
 * result in a RippleDrawable that becomes the displayed background. updateElevationAnimators
 * installs that animator. Together with getPadding and requiresShadowPadding, it keeps padding so
 * a button smaller than minSize still fills minSize when shadow padding is enabled.
 */
package ui.fab;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import androidx.core.content.ContextCompat;

import com.google.android.material.ripple.RippleUtils;

import com.google.android.material.shadow.ShadowViewDelegate;

import com.google.android.material.shape.MaterialShapeDrawable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class LollipopFabImpl extends FabImpl {

	/**
	 * Animator this class installed last. updateElevationAnimators compares it with the view's
	 * current animator, so it never replaces one that other code assigned.
	 */
	public StateListAnimator stateListAnimator;

	@Override
	public float getElevation() {
		return view.getElevation();
	}

	@Override
	public void getPadding(@NonNull Rect rect) {
		// When the button's compat padding is on, the base class computes the padding instead.
		if (fabHolder.isCompatPaddingEnabled()) {
			super.getPadding(rect);
		} else {
			if (shadowPaddingEnabled && getSizeDimension() < minSize) {
				// Splits the shortfall evenly on all sides: minSize 48 and size 40 give 4. Integer
				// division drops an odd remainder, so size 41 gives 3.
				int minPadding = (minSize - getSizeDimension()) / 2;
				rect.set(minPadding, minPadding, minPadding, minPadding);
			} else {
				rect.set(0, 0, 0, 0);
			}
		}
	}

	@Override
	public void createBackground(@Nullable ColorStateList backgroundTint,
		PorterDuff.Mode tintMode,
		@Nullable ColorStateList rippleColor,
		int strokeWidth) {
		// shapeState must already be set; a null state throws here before any drawable is built.
		Objects.requireNonNull(shapeState);
		shapeDrawable = new FabShapeDrawable(shapeState);
		shapeDrawable.setTintList(backgroundTint);
		if (tintMode != null) {
			shapeDrawable.setTintMode(tintMode);
		}

		shapeDrawable.initializeWithContext(view.getContext());
		final Drawable childDrawable;
		// A positive stroke width adds a border layer. Zero or a negative width uses the shape
		// alone and clears any earlier stroke drawable.
		if (strokeWidth > 0) {
			Context context = view.getContext();
			final StrokeDrawable strokeDrawable = new StrokeDrawable(Objects.requireNonNull(shapeState));
			// Border colors for the focused, pressed, hovered and disabled states are read from
			// color resources.
			final int strokeColorFocused =
				ContextCompat.getColor(context, com.google.android.material.R.color.design_fab_stroke_top_outer_color);
			final int strokeColorPressed =
				ContextCompat.getColor(context, com.google.android.material.R.color.design_fab_stroke_top_inner_color);
			final int strokeColorHovered =
				ContextCompat.getColor(context, com.google.android.material.R.color.design_fab_stroke_end_inner_color);
			final int strokeColorDisabled =
				ContextCompat.getColor(context, com.google.android.material.R.color.design_fab_stroke_end_outer_color);

			strokeDrawable.focusedColor = strokeColorFocused;
			strokeDrawable.pressedColor = strokeColorPressed;
			strokeDrawable.hoveredColor = strokeColorHovered;
			strokeDrawable.disabledColor = strokeColorDisabled;

			float width = strokeWidth;
			// The paint and dirty flag are touched only when the width actually changes, which
			// avoids a redundant invalidate.
			if (strokeDrawable.borderWidth != width) {
				strokeDrawable.borderWidth = width;
				strokeDrawable.paint
					.setStrokeWidth(width * 1.3333F);
				strokeDrawable.dirty = true;
				strokeDrawable.invalidateSelf();
			}

			// Seeds the border's current color from the tint for the drawable's present state,
			// keeping the old color when the list has no match.
			if (backgroundTint != null) {
				strokeDrawable.currentColor = backgroundTint.getColorForState(strokeDrawable.getState(),
					strokeDrawable.currentColor);
			}

			strokeDrawable.tintList = backgroundTint;
			strokeDrawable.dirty = true;
			strokeDrawable.invalidateSelf();
			this.strokeDrawable = strokeDrawable;

			final StrokeDrawable strokeDrawable2 = this.strokeDrawable;
			strokeDrawable2.getClass();
			final MaterialShapeDrawable shapeDrawable = this.shapeDrawable;
			shapeDrawable.getClass();

			// LayerDrawable draws its first entry at the bottom, so the stroke sits beneath the
			// shape.
			Drawable[] drawables = {strokeDrawable2, shapeDrawable};
			childDrawable = new LayerDrawable(drawables);
		} else {
			strokeDrawable = null;
			childDrawable = this.shapeDrawable;
		}

		ColorStateList rippleColorStateList = RippleUtils.sanitizeRippleDrawableColor(rippleColor);
		this.rippleDrawable = new RippleDrawable(rippleColorStateList, childDrawable, null);
		// The ripple, not the bare shape, is what the button displays.
		this.displayedBackground = this.rippleDrawable;
	}

	/**
	 * Left empty; elevation changes in this class go through the state list animator.
	 */
	@Override
	public void onCompatShadowChanged() {

	}

	@Override
	public void onAttachedToWindow() {
		updatePaddingInternal();
	}

	@Override
	public void onStateChanged(int[] iArr) {
	}

	@Override
	public void updateElevationAnimators(float elevation, float hoveredFocusedTranslation, float pressedTranslation) {
		View view = this.view;
		// Rebuilds only while the view still holds the animator installed here, so a
		// StateListAnimator assigned elsewhere is left alone.
		if (view.getStateListAnimator() == stateListAnimator) {

			// Each state gets an AnimatorSet that sets elevation to the resting value at once and
			// animates translationZ over 100 ms. Pressed lifts by pressedTranslation; focused,
			// hovered and enabled lift by hoveredFocusedTranslation.
			final StateListAnimator stateListAnimator = new StateListAnimator();

			AnimatorSet elevationAnimator =
				createElevationAnimator(elevation, pressedTranslation);
			stateListAnimator.addState(FabImpl.STATE_PRESSED, elevationAnimator);

			AnimatorSet elevationAnimator2 = createElevationAnimator(elevation,
				hoveredFocusedTranslation);
			stateListAnimator.addState(FabImpl.STATE_FOCUSED, elevationAnimator2);

			AnimatorSet elevationAnimator3 = createElevationAnimator(elevation,
				hoveredFocusedTranslation);
			stateListAnimator.addState(FabImpl.STATE_HOVERED, elevationAnimator3);

			AnimatorSet elevationAnimator4 = createElevationAnimator(elevation,
				hoveredFocusedTranslation);
			stateListAnimator.addState(FabImpl.STATE_ENABLED, elevationAnimator4);

			// For STATE_PRESSED_SEQUENCE the two steps run one after the other rather than
			// together, ending with translationZ back at 0.
			AnimatorSet animatorSet = new AnimatorSet();
			final List<Animator> shadowAnimatorsList = new ArrayList<>();
			shadowAnimatorsList.add(
				ObjectAnimator.ofFloat(view, "elevation", elevation).setDuration(0));
			shadowAnimatorsList.add(
				ObjectAnimator.ofFloat(view, View.TRANSLATION_Z, 0.0f).setDuration(100));
			animatorSet.playSequentially(shadowAnimatorsList.toArray(new Animator[0]));
			animatorSet.setInterpolator(MOTION_INTERPOLATOR);
			stateListAnimator.addState(FabImpl.STATE_PRESSED_SEQUENCE, animatorSet);

			// The last state drops elevation and translation to 0. StateListAnimator picks the
			// first state that matches, so the order of addState calls matters.
			AnimatorSet elevationAnimator5 = createElevationAnimator(0.0f, 0.0f);
			stateListAnimator.addState(FabImpl.STATE_DEFAULT, elevationAnimator5);

			this.stateListAnimator = stateListAnimator;
			view.setStateListAnimator(stateListAnimator);
		}

		// Padding is refreshed on every call where it is required, even when the animator was not
		// rebuilt.
		if (requiresShadowPadding()) {
			updatePaddingInternal();
		}
	}

	@Override
	public void setRippleColor(@Nullable ColorStateList rippleColor) {
		// Updates the existing ripple in place; any other background type falls back to the base
		// class.
		if (rippleDrawable instanceof RippleDrawable) {
			((RippleDrawable) rippleDrawable).setColor(
				RippleUtils.sanitizeRippleDrawableColor(rippleColor));
		} else {
			super.setRippleColor(rippleColor);
		}
	}

	@Override
	public boolean requiresShadowPadding() {
		// Uses the same conditions as getPadding, so padding is reported as needed exactly where
		// getPadding can set it.
		return fabHolder.isCompatPaddingEnabled() || (shadowPaddingEnabled && getSizeDimension() < minSize);
	}

	@Override
	public void onPreDraw() {

	}

	/**
	 * resting is written at once as elevation, while pressed is animated into translationZ over
	 * 100 ms; both start together and share MOTION_INTERPOLATOR. For example, (6, 2) ends with
	 * elevation 6 and translationZ 2.
	 */
	public AnimatorSet createElevationAnimator(float resting, float pressed) {
		final AnimatorSet animatorSet = new AnimatorSet();
		final FloatingActionButton fab = view;

		Animator anim = ObjectAnimator.ofFloat(fab,
			"elevation",
			new float[]{resting}).setDuration(0L);

		Animator anim1 = ObjectAnimator.ofFloat(fab,
			View.TRANSLATION_Z,
			new float[]{pressed}).setDuration(100L);

		animatorSet.play(anim).with(anim1);
		animatorSet.setInterpolator(MOTION_INTERPOLATOR);
		return animatorSet;
	}

	public LollipopFabImpl(FloatingActionButton floatingActionButton,
		ShadowViewDelegate callback) {
		super(floatingActionButton, callback);
	}
}
