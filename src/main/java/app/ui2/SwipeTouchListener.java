/*
 * Turns touch gestures on a card view into drag, swipe and tap behaviour for the NativeAdHolder
 * that owns it. A press records the raw start point. Moving past dragThreshold starts a drag that
 * moves and tilts the view and reports progress to the card. Releasing either swipes the card,
 * springs it back, or counts as a click if no drag began.
 */
package app.ui2;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;

public final class SwipeTouchListener implements View.OnTouchListener {

    public final NativeAdHolder card;
    public final int dragThreshold;
    public final float swipeDistance;
    public float downX;
    public float downY;
    public boolean dragging;

    public SwipeTouchListener(NativeAdHolder card, int dragThreshold, float swipeDistance) {
        this.card = card;
        this.dragThreshold = dragThreshold;
        this.swipeDistance = swipeDistance;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        boolean handled;
        // While the card is mid-swipe or cannot swipe, events go unhandled and reach the view's
        // normal handling.
        if (this.card.swipeInProgress || !this.card.canSwipe()) {
            handled = false;
        } else {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN -> {
                    this.downX = event.getRawX();
                    this.downY = event.getRawY();
                    this.dragging = false;
                    // Stops the parent from intercepting the gesture, for example to scroll, until
                    // up or cancel releases it.
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                case MotionEvent.ACTION_MOVE -> {
                    float dx = event.getRawX() - this.downX;
                    final float dy = event.getRawY() - this.downY;
                    // The threshold is the straight-line distance from the press point. With a
                    // threshold of 10, a move of (6, 8) is exactly 10 and does not yet start a
                    // drag. Once set, dragging stays true until the next press.
                    if (!this.dragging && Math.hypot(dx, dy) > this.dragThreshold) {
                        this.dragging = true;
                    }
                    if (this.dragging) {
                        v.setTranslationX(dx);
                        // Vertical motion is damped to a fifth. Rotation follows horizontal travel
                        // relative to width: 540 px on a 1080 px view tilts 9 degrees, and
                        // Math.max avoids dividing by a zero width.
                        v.setTranslationY(dy * 0.2F);
                        v.setRotation(dx / Math.max(1, v.getWidth()) * 18.0F);
                        // Progress is signed: 150 px with a swipeDistance of 300 reports 0.5, and
                        // leftward drags report negative values.
                        this.card.onSwipeProgress(dx / this.swipeDistance);
                    }
                    return true;
                }
                case MotionEvent.ACTION_UP -> {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                    if (!this.dragging) {
                        v.performClick();
                        return true;
                    }

                    float dx = event.getRawX() - this.downX;
                    // A swipe needs travel strictly beyond swipeDistance; exactly that distance
                    // springs back.
                    if (dx > this.swipeDistance) {
                        this.card.swipeRight();
                    } else if (dx < -this.swipeDistance) {
                        this.card.swipeLeft();
                    } else {
                        // Not far enough: spring the card back to its place
                        this.card.onSwipeProgress(0.0F);
                        v.animate()
                                .translationX(0.0F)
                                .translationY(0.0F)
                                .rotation(0.0F)
                                .setDuration(200L)
                                .setInterpolator(new OvershootInterpolator(1.2F))
                                .start();
                    }

                    return true;
                }
                // A cancelled gesture always resets the card, however far it was dragged, and uses
                // no overshoot.
                case MotionEvent.ACTION_CANCEL -> {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                    this.card.onSwipeProgress(0.0F);
                    v.animate()
                            .translationX(0.0F)
                            .translationY(0.0F)
                            .rotation(0.0F)
                            .setDuration(200L)
                            .start();
                    return true;
                }
                default -> {
                    return false;
                }
            }
        }

        return handled;
    }
}
