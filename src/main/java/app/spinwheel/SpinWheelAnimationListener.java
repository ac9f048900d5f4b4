/*
 * Finishes a spin when the wheel animation ends. It fixes the wheel's rotation at the target angle
 * first. When a listener is set and selectedIndex is valid, it then swaps the spin sound for the
 * reward sound, applies the balance stored from the spin reply, clears the spin state and writes
 * the prize into the header.
 */
package app.spinwheel;

import android.animation.Animator;
import android.media.MediaPlayer;

import th.tortanix.beechat.app.App;
import th.tortanix.beechat.spinwheel.SpinWheelActivity;
import th.tortanix.beechat.spinwheel.SpinWheelView;

public final class SpinWheelAnimationListener
        implements Animator.AnimatorListener {
    public final float angle;
    public final SpinWheelView view;

    public SpinWheelAnimationListener(SpinWheelView view, float angle) {
        this.view = view;
        this.angle = angle;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        float f = this.angle;
        SpinWheelView view = this.view;
        // This is set before any check, so the next spin's animation always starts where this one
        // stopped.
        view.rotation = f;

        if (view.spinListener != null) {
            int selected = view.selectedIndex;
            if (selected >= 0 && selected < view.items.size()) {
                OnSpinCompleteListener listener = view.spinListener;
                String item = (String) view.items.get(view.selectedIndex);
                // The cast requires spinListener to be a SpinWheelActivity.
                SpinWheelActivity activity = (SpinWheelActivity) listener;

                activity.stopSpinSound();
                // The previous reward sound is stopped and released first so players do not pile
                // up; errors in each step are ignored.
                if (activity.rewardSound != null) {
                    try {
                        activity.rewardSound.stop();
                    } catch (Exception ignored) {
                    }
                    try {
                        activity.rewardSound.release();
                    } catch (Exception ignored) {
                    }
                    activity.rewardSound = null;
                }

                try {
                    activity.rewardSound = MediaPlayer.create(activity, 2131886090);
                    if (activity.rewardSound != null) {
                        activity.rewardSound.start();
                    }
                } catch (Exception ignored) {
                }

                int prize = activity.resultIndex;
                // selectedIndex carries the balance from the spin reply; resetting it to -1 keeps
                // a later animation end from applying it twice.
                if (activity.selectedIndex >= 0) {
                    App.getInstance().setBalance(activity.selectedIndex);
                }

                activity.selectedIndex = -1;
                // Clearing this allows the spin click again.
                activity.spinInProgress = false;

                // prize comes from the reply's prize field: 0 or more uses one message, and a
                // negative value uses the other.
                if (prize >= 0) {
                    String formattedMsg = activity.getString(2131952941, Integer.valueOf(prize));
                    activity.headerText.setText(formattedMsg);
                } else {
                    String msg = activity.getString(2131952926, Integer.valueOf(prize));
                    activity.headerText.setText(msg);
                }

                activity.updateUi();
            }
        }
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }
}
