/*
 * Routes a click to SpinWheelActivity according to action: 0 offers a rewarded video, 1 opens
 * UpgradesActivity, 2 buys pro mode, and any other value starts a spin. The unlock and spin paths
 * lock their state before sending a request. The response handlers and the wheel animation
 * listener release that state again.
 */
package app.spinwheel;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.ironsource.mediationsdk.IronSource;

import th.tortanix.beechat.UpgradesActivity;
import th.tortanix.beechat.app.App;
import th.tortanix.beechat.spinwheel.SpinWheelActivity;

public final class SpinWheelClickHandler
        implements View.OnClickListener {
    public final SpinWheelActivity activity;
    public final int action;

    public SpinWheelClickHandler(SpinWheelActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SpinWheelActivity activity = this.activity;
        switch (this.action) {
            case 0:
                // isSpinning is refreshed from the server's can_add_spin flag, so the video is
                // offered only while that flag is true.
                if (!activity.isSpinning) {
                    Toast.makeText(activity, activity.getString(2131952925), 0).show();
                } else {
                    activity.stopSpinSound();
                    // A capped placement gets a long toast; otherwise the video is shown only if
                    // one is available, and a short toast is shown if none is.
                    boolean isCapped = IronSource.isRewardedVideoPlacementCapped("RV_SpinWheel");
                    if (isCapped) {
                        Toast.makeText(activity, activity.getString(2131951875), 1).show();
                    } else {
                        boolean isAdAvailable = IronSource.isRewardedVideoAvailable();
                        if (isAdAvailable) {
                            if (IronSource.isRewardedVideoAvailable()) {
                                IronSource.showRewardedVideo(activity, "RV_SpinWheel");
                            } else {
                                Log.w("IronAdManager", "Rewarded Video not available");
                            }
                        } else {
                            String string = activity.getString(2131951876);
                            Toast.makeText(activity, string, 0).show();
                        }
                    }
                }
                return;
            case 1:
                int defaultIndex = SpinWheelActivity.DEFAULT_INDEX;
                activity.getClass();
                activity.startActivity(new Intent(activity, UpgradesActivity.class));
                return;
            case 2:
                // The button stays disabled until ProModeResponseHandler answers, which blocks a
                // second purchase while one is pending.
                activity.unlockButton.setEnabled(false);
                // Method 1 is a Volley POST; the same handler class serves as both the success
                // listener and the error listener.
                com.android.volley.Request request = new ProModeRequest(1, "https://chat-service.example/api/v2/method/account.setProMode.inc.php",
                        null, new ProModeResponseHandler(activity), new ProModeResponseHandler(activity));
                App.getInstance().addToRequestQueue(request);
                return;
            default:
                // spinInProgress blocks overlapping spins until the response handler or the end of
                // the wheel animation clears it.
                if (!activity.spinInProgress) {
                    if (activity.spinCount <= 0) {
                        Toast.makeText(activity, activity.getString(2131952927), 0).show();
                    } else {
                        activity.spinInProgress = true;
                        activity.spinButton.setEnabled(false);
                        activity.requestData("spin");
                    }
                }
                return;
        }
    }
}
