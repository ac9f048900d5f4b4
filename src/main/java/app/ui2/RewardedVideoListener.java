/*
 * Reacts to rewarded video ad events for the balance screen. When an ad becomes available, closes
 * or fails to show, the activity's loading state is turned off. A rewarded event asks the App
 * singleton to claim the ad reward through a RewardClaimCallback. Clicks, opens and unavailability
 * are ignored.
 */
package app.ui2;

import android.widget.Toast;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener;

import callbacks.RewardClaimCallback;
import th.tortanix.beechat.BalanceActivity;
import th.tortanix.beechat.app.App;

public final class RewardedVideoListener implements LevelPlayRewardedVideoListener {
    public final BalanceActivity activity;

    public RewardedVideoListener(BalanceActivity balanceActivity) {
        this.activity = balanceActivity;
    }

    @Override // com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener
    public final void onAdAvailable(AdInfo adInfo) {
        int i = BalanceActivity.initialCode;
        this.activity.setLoading(false);
    }

    @Override // com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener
    public final void onAdClicked(Placement placement, AdInfo adInfo) {
    }

    @Override // com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener
    public final void onAdClosed(AdInfo adInfo) {
        int i = BalanceActivity.initialCode;
        this.activity.setLoading(false);
    }

    @Override // com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener
    public final void onAdOpened(AdInfo adInfo) {
    }

    @Override // com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener
    public final void onAdRewarded(Placement placement, AdInfo adInfo) {
        // The reward is claimed on this event rather than on close, so closing an ad that was not
        // rewarded claims nothing.
        App.getInstance().claimAdReward(new RewardClaimCallback(this, 25));
    }

    @Override // com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener
    public final void onAdShowFailed(IronSourceError ironSourceError, AdInfo adInfo) {
        String errorMessage;
        // A null error falls back to an empty string, so the formatted message can still be built.
        if (ironSourceError != null) {
            errorMessage = ironSourceError.getErrorMessage();
        } else {
            errorMessage = "";
        }
        Toast.makeText(this.activity, this.activity.getString(2131951877, errorMessage), 0).show();
        int i = BalanceActivity.initialCode;
        // This undoes the setLoading(true) that BalanceClickListener made when it requested the
        // video.
        this.activity.setLoading(false);
    }

    @Override // com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener
    public final void onAdUnavailable() {
    }
}
