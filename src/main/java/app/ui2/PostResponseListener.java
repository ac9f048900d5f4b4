/*
 * Handles the success reply of two different POST requests, chosen by type: 0 reports to
 * ProfileFragment, any other value to GiftSendFragment. Both branches do nothing when the fragment
 * is detached. Both treat a reply without an "error" field as a failure, because optBoolean
 * defaults to true. The flag means something different in each branch: for gifts it starts the
 * purchase, for the profile it forces a refresh.
 */
package app.ui2;

import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import com.android.volley.toolbox.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

import th.tortanix.beechat.app.App;
import helper.GiftUtils;

public final class PostResponseListener implements Response.Listener<JSONObject> {
    public final int type;
    public final Fragment fragment;
    public final boolean flag;

    public PostResponseListener(Fragment fragment, boolean flag, int type) {
        this.type = type;
        this.fragment = fragment;
        this.flag = flag;
    }

    @Override
    public final void onResponse(JSONObject response) {
        switch (type) {
            default -> {
                GiftSendFragment giftFragment = (GiftSendFragment) fragment;
                if (giftFragment.isAdded()) {
                    // sending is cleared and progress dismissed before the reply is read, so the
                    // screen is released on success and failure alike.
                    giftFragment.sending = false;
                    giftFragment.dismissProgress();
                    if (!response.optBoolean("error", true)) {
                        JSONObject gift = response.optJSONObject("gift");
                        // A gift image is loaded only when none is set yet. An empty imgUrl in the
                        // reply leaves the view as it is.
                        if (giftFragment.imgUrl == null || giftFragment.imgUrl.isEmpty()) {
                            if (gift != null) {
                                giftFragment.imgUrl = gift.optString("imgUrl", "");
                                if (!giftFragment.imgUrl.isEmpty()) {
                                    // The same drawable serves as both the default and the error
                                    // image.
                                    giftFragment.imageLoader.get(
                                            giftFragment.imgUrl,
                                            ImageLoader.getImageListener(
                                                    giftFragment.giftImage,
                                                    2131230842,
                                                    2131230842
                    ));
                                }
                            }
                        }
                        if (flag) {
                            // The purchase carries the giftTo recipient and the current user id as
                            // strings.
                            giftFragment.billingManager.launchBillingFlow(
                                    "beechat.vip.gift",
                                    Long.toString(giftFragment.giftTo),
                                    Long.toString(App.getInstance().getId())
                            );
                        }
                    } else {
                        // optInt gives 0 when error_code is absent, and the code selects the toast
                        // text.
                        int errorCode = response.optInt("error_code");
                        Toast.makeText(
                                giftFragment.getActivity(),
                                giftFragment.getText(GiftUtils.getErrorStringRes(errorCode)),
                                Toast.LENGTH_LONG
                        ).show();
                        // Only codes 450, 451 and 453 also disable the send button. Other codes
                        // leave it enabled for another try.
                        switch (errorCode) {
                            case 450, 451, 453 -> giftFragment.sendButton.setEnabled(false);
                        }
                    }
                }
            }
            case 0 -> {
                int defaultMode = ProfileFragment.defaultMode;
                ProfileFragment profileFragment = (ProfileFragment) fragment;
                if (profileFragment.isAdded() && profileFragment.getActivity() != null) {
                    profileFragment.loading = false;
                    profileFragment.hideProgress();
                    // A failed reply shows a short toast and nothing else.
                    if (response.optBoolean("error", true)) {
                        Toast.makeText(
                                profileFragment.getActivity(),
                                profileFragment.getString(2131952428),
                                Toast.LENGTH_SHORT
                        ).show();
                    } else {
                        // post_blocked_until is in seconds and is multiplied by 1000 for Date, so
                        // 60 becomes 60000 ms. A value of 0 means no block.
                        long blockedUntil = response.optLong("post_blocked_until", 0);
                        String blockText;
                        // There are three outcomes: 0 gives one message, a true forever flag gives
                        // another, and any other value gives the end time formatted as dd/MM/yyyy
                        // HH:mm in the device locale.
                        if (blockedUntil == 0) {
                            blockText = profileFragment.getString(2131952430);
                        } else if (response.optBoolean("forever", false)) {
                            blockText = profileFragment.getString(2131952429);
                        } else {
                            blockText = profileFragment.getString(
                                    2131952427,
                                    new SimpleDateFormat(
                                            "dd/MM/yyyy HH:mm",
                                            Locale.getDefault()
                                    ).format(new Date(1000L * blockedUntil))
                            );
                        }
                        Toast.makeText(
                                profileFragment.getActivity(),
                                blockText,
                                Toast.LENGTH_LONG
                        ).show();
                        // The profile refreshes when flag is set or when no block is in place.
                        if (flag || blockedUntil == 0) {
                            profileFragment.refreshLayout.setRefreshing(true);
                            profileFragment.onRefresh();
                        }
                    }
                }
            }
        }
    }
}
