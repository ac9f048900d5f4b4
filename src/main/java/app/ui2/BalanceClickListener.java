/*
 * A single click handler serves all the balance screen's buttons, and the action code given at
 * construction picks the behaviour. Code 0 goes back, and codes 1 to 3 pass a different product id
 * string and the current account id to the activity's presenter. Code 4 tries to show a rewarded
 * video, and any other code opens the upgrades screen. Adding a button means adding a case here
 * and passing its code when the listener is created.
 */
package app.ui2;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.ironsource.mediationsdk.IronSource;

import th.tortanix.beechat.BalanceActivity;
import th.tortanix.beechat.UpgradesActivity;
import th.tortanix.beechat.app.App;

public final class BalanceClickListener implements View.OnClickListener {
    public final int action;
    public final BalanceActivity activity;

    public BalanceClickListener(BalanceActivity balanceActivity, int i) {
        this.action = i;
        this.activity = balanceActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        BalanceActivity balanceActivity = this.activity;
        switch (this.action) {
            case 0:
                balanceActivity.onBackPressed();
                return;
            case 1:
                // The account id is read from the App singleton at click time, not when the
                // listener was built.
                balanceActivity.presenter.launchBillingFlow("th.tortanix.iaab150", Long.toString(App.getInstance().getId()), null);
                return;
            case 2:
                balanceActivity.presenter.launchBillingFlow("th.tortanix.iaab170", Long.toString(App.getInstance().getId()), null);
                return;
            case 3:
                balanceActivity.presenter.launchBillingFlow("th.tortanix.iaab200", Long.toString(App.getInstance().getId()), null);
                return;
            case 4:
                balanceActivity.getClass();
                // The capped-placement check comes first so that case gets its own message rather
                // than the generic unavailable one.
                if (IronSource.isRewardedVideoPlacementCapped("RV_FreeChats")) {
                    Toast.makeText(balanceActivity, balanceActivity.getString(2131951875), 1).show();
                    return;
                } else if (IronSource.isRewardedVideoAvailable()) {
                    if (IronSource.isRewardedVideoAvailable()) {
                        IronSource.showRewardedVideo(balanceActivity, "RV_FreeChats");
                    } else {
                        Log.w("IronAdManager", "Rewarded Video not available");
                    }
                    // Loading is switched on after the video is requested. RewardedVideoListener
                    // switches it off again when the ad becomes available, closes or fails to
                    // show.
                    balanceActivity.setLoading(true);
                    return;
                } else {
                    Toast.makeText(balanceActivity, balanceActivity.getString(2131951876), 0).show();
                    balanceActivity.setLoading(false);
                    return;
                }
            default:
                balanceActivity.getClass();
                balanceActivity.startActivity(new Intent(balanceActivity, UpgradesActivity.class));
                return;
        }
    }
}
