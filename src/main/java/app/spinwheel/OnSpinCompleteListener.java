/*
 * Marks the screen that a SpinWheelView reports to when its spin animation ends; the animation
 * listener reaches that screen through the wheel's spinListener.
 */
package app.spinwheel;

public interface OnSpinCompleteListener {
}
