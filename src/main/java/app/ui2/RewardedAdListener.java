/*
 * Reacts to rewarded-video events for ProfileFragment2. Closing an ad or failing to show one turns
 * off the fragment's ad-loading state. A granted reward is reported through App.claimAdReward with
 * a DispatchingCallback of code 3, and the other events are ignored.
 */
package app.ui2;

import android.widget.Toast;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener;

import th.tortanix.beechat.app.App;

public final class RewardedAdListener implements LevelPlayRewardedVideoListener {

    public final ProfileFragment2 fragment;

    public RewardedAdListener(ProfileFragment2 profile2Fragment) {
        this.fragment = profile2Fragment;
    }

    @Override
    public final void onAdAvailable(AdInfo adInfo) {
    }

    @Override
    public final void onAdClicked(Placement placement, AdInfo adInfo) {
    }

    @Override
    public final void onAdClosed(AdInfo adInfo) {
        this.fragment.setLoading(false);
    }

    @Override
    public final void onAdOpened(AdInfo adInfo) {
    }

    @Override
    public final void onAdRewarded(Placement placement, AdInfo adInfo) {
        // The claim starts on the reward event alone, without waiting for the ad to close.
        App.getInstance().claimAdReward(new DispatchingCallback(this, 3));
    }

    @Override
    public final void onAdShowFailed(IronSourceError ironSourceError, AdInfo adInfo) {
        ProfileFragment2 profile2Fragment = this.fragment;
        // The toast needs an attached fragment, but setAdLoading(false) runs either way. A null
        // error yields an empty message argument.
        if (profile2Fragment.isAdded() && profile2Fragment.getActivity() != null) {
            Toast.makeText(profile2Fragment.getActivity(), profile2Fragment.getString(2131951877, ironSourceError != null ? ironSourceError.getErrorMessage() : ""), 0).show();
        }
        profile2Fragment.setLoading(false);
    }

    @Override
    public final void onAdUnavailable() {
    }
}
