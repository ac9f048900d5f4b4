/*
 * Dialog click handler for ChatFragment, with type choosing the menu. For type 0, indexes 4 and
 * above open FeedbackActivity, while lower indexes call reportProfile with the index unchanged.
 * Type 1 shows progress and queues a ProfileActionRequest with two ChatResponseHandler instances.
 * Type 2 opens BalanceActivity, and any other type opens UpgradesActivity.
 */
package app.ui2;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import app.net.ApiClient;
import th.tortanix.beechat.BalanceActivity;
import th.tortanix.beechat.FeedbackActivity;
import th.tortanix.beechat.UpgradesActivity;
import th.tortanix.beechat.app.App;

public final class ProfileMenuClickListener implements DialogInterface.OnClickListener {

    public final int type;
    public final ChatFragment mFragment;

    public ProfileMenuClickListener(ChatFragment chatFragment, int m) {
        this.type = m;
        this.mFragment = chatFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        switch (type) {
            case 0:
                ChatFragment chatFragment = this.mFragment;
                // Example: index 4 opens feedback with "child_safety", index 5 opens it with
                // "report_user", and index 2 calls reportProfile(2, profileId). The feedback
                // intent also carries profileId and chatId.
                if (n >= 4) {
                    boolean z = false;
                    if (n == 4) {
                        z = true;
                    }
                    chatFragment.startActivity(FeedbackActivity.createIntent(chatFragment.getActivity(), z ? "child_safety" : "report_user", chatFragment.profileId, chatFragment.chatId));
                    return;
                }
                new ApiClient(chatFragment.getActivity()).sendReport(n, chatFragment.profileId);
                return;
            case 1:
                ChatFragment chatFragment2 = this.mFragment;
                // Progress is shown before the request is queued, so it is already visible when
                // either handler runs.
                chatFragment2.showProgress();
                ProfileActionRequest profileActionRequest = new ProfileActionRequest(chatFragment2, new ChatResponseHandler(chatFragment2, 11), new ChatResponseHandler(chatFragment2, 12));
                App.getInstance().addToRequestQueue(profileActionRequest);
                return;
            case 2:
                Fragment fragment = this.mFragment;
                fragment.startActivity(new Intent(fragment.getActivity(), BalanceActivity.class));
                return;
            default:
                Fragment fragment2 = this.mFragment;
                fragment2.startActivity(new Intent(fragment2.getActivity(), UpgradesActivity.class));
                return;
        }
    }
}
