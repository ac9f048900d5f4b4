/*
 * Reacts to rewarded-video events for the spin wheel; only opening, reward and show failure do any
 * work.
 */
package app.spinwheel;

import android.widget.Toast;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener;

import th.tortanix.beechat.spinwheel.SpinWheelActivity;

public final class SpinWheelAdListener
        implements LevelPlayRewardedVideoListener {
    public final SpinWheelActivity activity;

    public SpinWheelAdListener(SpinWheelActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAdAvailable(AdInfo adInfo) {
    }

    @Override
    public final void onAdClicked(Placement placement, AdInfo adInfo) {
    }

    @Override
    public final void onAdClosed(AdInfo adInfo) {
    }

    @Override
    public final void onAdOpened(AdInfo adInfo) {
        int defaultIndex = SpinWheelActivity.DEFAULT_INDEX;
        // Silences the looping spin sound so it does not play over the ad.
        this.activity.stopSpinSound();
    }

    @Override
    public final void onAdRewarded(Placement placement, AdInfo adInfo) {
        int defaultIndex = SpinWheelActivity.DEFAULT_INDEX;
        // Requests with action adReward, which SpinWheelResponseHandler answers with a balance
        // update and a result toast.
        this.activity.requestData("adReward");
    }

    @Override
    public final void onAdShowFailed(IronSourceError ironSourceError, AdInfo adInfo) {
        // A null error still produces a toast, with an empty reason.
        String reason = ironSourceError != null ? ironSourceError.getErrorMessage() : "";
        SpinWheelActivity activity = this.activity;
        String format = activity.getString(2131951877, reason);
        Toast.makeText(activity, format, 0).show();
    }

    @Override
    public final void onAdUnavailable() {
    }
}
