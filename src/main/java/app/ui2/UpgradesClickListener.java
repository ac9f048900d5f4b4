/*
 * Click handler for VerifyFragment's buttons that chooses its action by the code passed in. Codes
 * 0 and 1 start purchases with fixed product ids through UpgradesActivity. Code 2 starts the
 * Google phone-number hint flow for unverified accounts, 3 opens SpinWheelActivity and 4 opens a
 * support chat. Any other code tries to show an IronSource rewarded video on the "RV_FreeChats"
 * placement.
 */
package app.ui2;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.auth.api.identity.GetPhoneNumberHintIntentRequest;
import com.google.android.gms.auth.api.identity.Identity;
import com.ironsource.mediationsdk.IronSource;

import th.tortanix.beechat.ChatActivity;
import th.tortanix.beechat.UpgradesActivity;
import th.tortanix.beechat.app.App;
import th.tortanix.beechat.spinwheel.SpinWheelActivity;

public final class UpgradesClickListener implements View.OnClickListener {
    public final int action;
    public final ProfileFragment2 fragment;

    public UpgradesClickListener(ProfileFragment2 verifyFragment, int i) {
        this.action = i;
        this.fragment = verifyFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                // The purchase is launched only when the fragment is hosted by UpgradesActivity.
                // Under any other host the click does nothing.
                if (fragment.getActivity() instanceof UpgradesActivity) {
                    ((UpgradesActivity) fragment.getActivity()).launchPurchase("beechat.vip.enable");
                }
                return;
            case 1:
                if (fragment.getActivity() instanceof UpgradesActivity) {
                    ((UpgradesActivity) fragment.getActivity()).launchPurchase("ghost.mode");
                }
                return;
            case 2:
                // Only an account whose getVerify value is 0 gets the hint request. Any other
                // value just shows a message.
                if (App.getInstance().getVerify() == 0) {
                    GetPhoneNumberHintIntentRequest request = GetPhoneNumberHintIntentRequest.builder().build();
                    // A PhoneHintListener is registered for success and another for failure, so
                    // both outcomes return to the fragment.
                    Identity.getSignInClient(fragment.requireActivity()).getPhoneNumberHintIntent(request)
                            .addOnSuccessListener(new VerifyCallbacks(fragment)).addOnFailureListener(new VerifyCallbacks(fragment));
                } else {
                    Toast.makeText(fragment.getActivity(), fragment.getString(2131952423), Toast.LENGTH_SHORT).show();
                }
                return;
            case 3:
                fragment.startActivity(new Intent(fragment.getActivity(), SpinWheelActivity.class));
                return;
            case 4: {
                Intent intent = new Intent(fragment.getActivity(), ChatActivity.class);
                // The chat is opened with a fixed id of 1 for both profileId and toUserId and a
                // fixed display name.
                intent.putExtra("profileId", 1L);
                intent.putExtra("toUserId", 1L);
                intent.putExtra("withProfile", "Admin Support");
                fragment.startActivity(intent);
                return;
            }
            default:
                // The cap is checked first, so a capped placement shows the long message even when
                // a video is loaded.
                if (IronSource.isRewardedVideoPlacementCapped("RV_FreeChats")) {
                    Toast.makeText(fragment.getActivity(), fragment.getString(2131951875), Toast.LENGTH_LONG).show();
                } else if (IronSource.isRewardedVideoAvailable()) {
                    fragment.setLoading(true);
                    FragmentActivity activity = fragment.requireActivity();
                    // Availability is checked again just before showing. If it turned false, only
                    // a warning is logged.
                    if (IronSource.isRewardedVideoAvailable()) {
                        IronSource.showRewardedVideo(activity, "RV_FreeChats");
                    } else {
                        Log.w("IronAdManager", "Rewarded Video not available");
                    }
                } else {
                    // Reached when the placement is not capped but no video is ready.
                    Toast.makeText(fragment.getActivity(), fragment.getString(2131951876), Toast.LENGTH_SHORT).show();
                }
                return;
        }
    }
}
