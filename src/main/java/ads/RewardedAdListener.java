/*
 * Receives rewarded video events from the IronSource LevelPlay SDK and logs each one under the
 * IronAdManager tag. Only a completed reward triggers app logic, through App.claimAdReward.
 */
package ads;

import android.util.Log;

import androidx.annotation.NonNull;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener;

import th.tortanix.beechat.app.App;

public final class RewardedAdListener implements LevelPlayRewardedVideoListener {

	@Override
	public void onAdAvailable(@NonNull AdInfo adInfo) {
		Log.d("IronAdManager", "Rewarded available");
	}

	@Override
	public void onAdUnavailable() {
		Log.d("IronAdManager", "Rewarded unavailable");
	}

	/**
	 * Opening and closing need no handling here.
	 */
	@Override
	public void onAdOpened(@NonNull AdInfo adInfo) {

	}

	@Override
	public void onAdShowFailed(@NonNull IronSourceError ironSourceError, @NonNull AdInfo adInfo) {
		// A failed show is only logged; nothing retries or reloads the ad.
		Log.e("IronAdManager", "Rewarded show failed: " + ironSourceError.getErrorMessage());
	}

	@Override
	public void onAdRewarded(@NonNull Placement placement, @NonNull AdInfo adInfo) {
		// The reward name and amount are only logged; the claim below passes null rather than
		// these values.
		Log.d("IronAdManager", "User rewarded: " + placement.getRewardName() + "=" + placement.getRewardAmount());
		// Grant the user their reward here
		App.getInstance().claimAdReward(null);
	}

	@Override
	public void onAdClicked(@NonNull Placement placement, @NonNull AdInfo adInfo) {
		Log.d("IronAdManager", "Rewarded clicked on placement: " + placement.getPlacementName());
	}

	@Override
	public void onAdClosed(@NonNull AdInfo adInfo) {
	}
}
