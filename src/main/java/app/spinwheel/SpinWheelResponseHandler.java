/*
 * Applies server replies to wheel requests, where action tells which request a reply belongs to.
 * Every reply refreshes the spin count, the can_add_spin flag and the unlock cost. A successful
 * spin stores the prize and the new balance on the activity, starts the looping spin sound and
 * animates the wheel to the returned index. Applying the balance and the header text is left to
 * SpinWheelAnimationListener.
 */
package app.spinwheel;

import android.animation.ValueAnimator;
import android.media.MediaPlayer;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.List;

import org.json.JSONObject;

import th.tortanix.beechat.app.App;
import th.tortanix.beechat.spinwheel.SpinWheelActivity;
import th.tortanix.beechat.spinwheel.SpinWheelView;

public final class SpinWheelResponseHandler
        implements Response.Listener, Response.ErrorListener {

    public final SpinWheelActivity activity;
    public final String action;

    public SpinWheelResponseHandler(SpinWheelActivity activity, String action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        int defaultIndex = SpinWheelActivity.DEFAULT_INDEX;
        SpinWheelActivity activity = this.activity;
        // Replies that arrive after the activity is finishing or destroyed are dropped, so no UI
        // is touched.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            String action = this.action;
            if ("spin".equals(action)) {
                // Only a spin sets spinInProgress, so only a failed spin clears it here.
                activity.spinInProgress = false;
            }
            activity.updateUi();
            Toast.makeText(activity, activity.getString(2131952518), 0).show();
        }
    }

    @Override
    public void onResponse(Object response) {
        JSONObject json = (JSONObject) response;
        int selectedIndex = SpinWheelActivity.DEFAULT_INDEX;
        SpinWheelActivity activity = this.activity;

        if (!activity.isFinishing() && !activity.isDestroyed()) {
            // A missing key keeps the current value.
            activity.spinCount = json.optInt("spins_left", activity.spinCount);
            activity.isSpinning = json.optBoolean("can_add_spin", activity.isSpinning);
            activity.unlockCost = json.optInt("pro_cost", activity.unlockCost);
            // A reply without an error key counts as a failure.
            boolean error = json.optBoolean("error", true);

            String action = this.action;
            if (!"spin".equals(action)) {
                if (json.has("balance")) {
                    App.getInstance().setBalance(json.optInt("balance"));
                }
                if ("adReward".equals(action)) {
                    int msgId = error ? 2131952925 : 2131952924;
                    Toast.makeText(activity, activity.getString(msgId), 0).show();
                }
            } else if (!error && json.has("index")) {
                activity.resultIndex = json.optInt("prize", 0);
                // The new balance is parked in selectedIndex and applied only when the animation
                // ends.
                activity.selectedIndex = json.optInt("balance", App.getInstance().getBalance());

                // The old spin sound is stopped before a new looping one is made; sound errors are
                // ignored, so the spin still animates.
                activity.stopSpinSound();
                try {
                    activity.spinSound = MediaPlayer.create(activity, 2131886089);
                    if (activity.spinSound != null) {
                        activity.spinSound.setLooping(true);
                        activity.spinSound.start();
                    }
                } catch (Exception ignored) {
                }

                SpinWheelView wheel = activity.wheel;
                int index = json.optInt("index");
                List<String> items = wheel.items;
                // An empty list or an index out of range starts no animation.
                if (items != null && items.size() != 0 && index >= 0 && index < wheel.items.size()) {
                    wheel.selectedIndex = index;

                    float angle = 360f / wheel.items.size();
                    // This reduces to -(angle/2 + index*angle). With 8 items the angle is 45, and
                    // index 2 gives -112.5. The % and +360 below turn that into 247.5, because
                    // Java's % keeps the sign of the dividend.
                    float targetAngle = -90.0f - (angle / 2.0f + (index * angle + -90.0f));
                    float diff = targetAngle % 360.0f;

                    if (diff < 0) {
                        diff += 360.0f;
                    }

                    // This picks enough whole turns that destination lands at least 3600 degrees
                    // past the current rotation while staying congruent to diff. From rotation 0
                    // with diff 247.5, ceil(3352.5/360) is 10 and destination is 3847.5.
                    int loops = (int) Math.ceil((wheel.rotation + 3600.0f - diff) / 360.0f);
                    if (loops < 0) {
                        loops = 0;
                    }
                    float destination = diff + (loops * 360.0f);

                    ValueAnimator animator = ValueAnimator.ofFloat(wheel.rotation, destination);
                    animator.setDuration(4000L);
                    animator.setInterpolator(AnimationUtils.loadInterpolator(wheel.getContext(), android.R.interpolator.fast_out_slow_in));
                    animator.addUpdateListener(animation -> { wheel.rotation = (float) animation.getAnimatedValue(); wheel.invalidate(); });
                    // Passing destination lets the listener store the exact final rotation, which
                    // the next spin starts from.
                    animator.addListener(new SpinWheelAnimationListener(wheel, destination));
                    animator.start();
                }
            } else {
                // A failed spin, or one with no index, clears spinInProgress and shows the same
                // message the click handler shows when no spins are left.
                activity.spinInProgress = false;
                Toast.makeText(activity, activity.getString(2131952927), 0).show();
            }
            activity.updateUi();
        }
    }
}
