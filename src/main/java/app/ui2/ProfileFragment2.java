/*
 * Account and upgrades screen. It shows the user's name, avatar, badges, message and free-message
 * counters, and balance, all read from the App singleton. It also shows buy buttons for the pro,
 * ghost and verify upgrades. Every button routes clicks through UpgradesClickListener with an
 * action code. refreshProfile and refreshButtons redraw from App state and can be called at any
 * time, because they return early when the fragment is detached or its views have been released.
 * onResume re-registers the rewarded-ad listener and asks App to refresh the quota through
 * VerifyCallbacks.
 */
package app.ui2;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import com.android.volley.toolbox.ImageLoader;
import com.ironsource.mediationsdk.IronSource;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.util.ArrayList;
import java.util.List;

import ads.IronSourceAds;
import constants.AppConstants;
import th.tortanix.beechat.R;
import th.tortanix.beechat.app.App;

public class ProfileFragment2 extends Fragment implements AppConstants {
    public ProgressDialog progressDialog;

    public Button ghostButton;
    public Button verifyButton;
    public Button proButton;

    public CircularImageView avatar;
    public TextView nameText;
    public TextView badgesText;
    public TextView messagesText;
    public TextView freeText;
    public TextView balanceText;
    /**
     * Last avatar URL handed to the image loader; used to skip reloading the same image on every
     * refresh.
     */
    public String lastPhotoUrl;

    public TextView quotaText;
    public Button actionButton;
    public ProgressBar loadingBar;

    /**
     * Registered in a field initializer, so it exists before the fragment is created;
     * registerForActivityResult must be called that early. VerifyCallbacks receives the result.
     */
    public final ActivityResultLauncher pickLauncher =
            registerForActivityResult((ActivityResultContract) new ActivityResultContracts.StartIntentSenderForResult(), new VerifyCallbacks(this));

    /**
     * Null checks let this run before the views are bound or after onDestroyView has cleared them.
     * The action button is disabled while loading so it cannot be tapped twice.
     */
    public void setLoading(final boolean loading) {
        if (null != loadingBar) {
            loadingBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
        if (null != actionButton) actionButton.setEnabled(!loading);
    }

    public void showErrorDialog() {
        // requireContext throws once the fragment is detached, so the dialog is skipped in that
        // case.
        if (!isAdded()) return;

        new AlertDialog.Builder(requireContext())
                .setTitle(getString(R.string.message_title_error))
                .setMessage(getString(R.string.message_try_again_later))
                .setPositiveButton(getString(R.string.button_ok), new DialogButtonListener2(2))
                .show();
    }

    public void refreshButtons() {
        // A null proButton means the view was destroyed, so nothing below is touched.
        if (!isAdded() || null == proButton) {
            return;
        }

        refreshProfile();

        // For each upgrade, 0 means not owned: the buy button is shown and enabled and the info
        // label is hidden. Any other value reverses this, so a ghost value of 1 hides the ghost
        // button and shows ghostLabel.
        if (App.getInstance().getGhost() == 0) {
            ghostLabel.setVisibility(View.GONE);
            ghostButton.setEnabled(true);
            ghostButton.setVisibility(View.VISIBLE);
        } else {
            ghostLabel.setVisibility(View.VISIBLE);
            ghostButton.setEnabled(false);
            ghostButton.setVisibility(View.GONE);
        }

        if (App.getInstance().getVerify() == 0) {
            verifyLabel.setVisibility(View.GONE);
            verifyButton.setEnabled(true);
            verifyButton.setVisibility(View.VISIBLE);
            verifyButton.setText(getString(R.string.button_verify_star_5));
        } else {
            verifyLabel.setVisibility(View.VISIBLE);
            verifyButton.setEnabled(false);
            verifyButton.setVisibility(View.GONE);
        }

        if (App.getInstance().getPro() == 0) {
            proLabel.setVisibility(View.GONE);
            proButton.setEnabled(true);
            proButton.setVisibility(View.VISIBLE);
        } else {
            proLabel.setVisibility(View.VISIBLE);
            proButton.setEnabled(false);
            proButton.setVisibility(View.GONE);
        }

        if (null != statusLabel) statusLabel.setText(getString(R.string.label_status));
    }

    public TextView ghostLabel;
    public TextView verifyLabel;
    public TextView proLabel;
    public TextView statusLabel;

    public void refreshProfile() {
        // The quota line has its own guard, so it updates even when the rest of the profile cannot
        // be drawn.
        if (null != quotaText && isAdded()) {
            quotaText.setText(getString(R.string.message_quota_remaining, App.getInstance().getDailyFreeRemaining()));
        }
        if (!isAdded() || null == nameText) {
            return;
        }

        final App app = App.getInstance();
        // A user counts as premium when either pro or vip is positive; this controls the badge
        // text, its color and the unlimited message display.
        final boolean premium = app.getPro() > 0 || app.getVip() > 0;

        String displayName = app.getFullname();
        // Falls back to the username when the full name is null or blank; if both are null the
        // field is cleared.
        if (null == displayName || displayName.trim().isEmpty()) {
            displayName = app.getUsername();
        }
        nameText.setText(null != displayName ? displayName : "");

        final List<String> badgeParts = new ArrayList<String>();
        // Badges are joined with two spaces. For example, a premium user with verify 1 and ghost 0
        // gets the premium label, two spaces, then the verified label.
        badgeParts.add(getString(premium ? R.string.message_badge_premium_member : R.string.message_badge_non_premium_member));
        if (app.getVerify() == 1) {
            badgeParts.add(getString(R.string.message_badge_verified_star_5));
        }
        if (app.getGhost() == 1) {
            badgeParts.add(getString(R.string.message_badge_ghost));
        }

        badgesText.setText(TextUtils.join("  ", badgeParts));
        badgesText.setTextColor(premium ? 0xFFD97706 : 0xFF64748B);

        // Premium users see the unlimited text instead of a count; free counts and balance are
        // always shown as plain numbers.
        messagesText.setText(premium ? getString(R.string.message_credit_unlimited) : String.valueOf(app.getFreeMessagesCount()));
        freeText.setText(String.valueOf(app.getDailyFreeRemaining()));
        balanceText.setText(String.valueOf(app.getBalance()));

        final String photoUrl = app.getPhotoUrl();
        if (null != photoUrl && !photoUrl.isEmpty()) {
            // The image is requested only when the URL has changed. Clearing lastPhotoUrl when no
            // URL exists makes the next non-empty URL load again.
            if (!photoUrl.equals(lastPhotoUrl)) {
                lastPhotoUrl = photoUrl;
                app.getImageLoader().get(photoUrl, ImageLoader.getImageListener(avatar, R.drawable.member_image, R.drawable.member_image));
            }
        } else {
            lastPhotoUrl = null;
            avatar.setImageResource(R.drawable.member_image);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_profile2, container, false);
        // A new dialog is created for each view and released in onDestroyView.
        progressDialog = new ProgressDialog(requireContext());
        progressDialog.setMessage(getString(R.string.message_loading));
        progressDialog.setCancelable(false);

        avatar = view.findViewById(R.id.image_account);
        nameText = view.findViewById(R.id.text_account_name);
        badgesText = view.findViewById(R.id.text_badges);
        messagesText = view.findViewById(R.id.text_messages_count);
        freeText = view.findViewById(R.id.text_free_count);
        balanceText = view.findViewById(R.id.text_balance_count);

        ghostLabel = view.findViewById(R.id.text_ghost_info);
        verifyLabel = view.findViewById(R.id.text_verify_info);
        proLabel = view.findViewById(R.id.text_pro_info);
        statusLabel = view.findViewById(R.id.text_status);

        ghostButton  = view.findViewById(R.id.button_ghost);
        verifyButton = view.findViewById(R.id.button_verify);
        proButton    = view.findViewById(R.id.button_pro);

        // Action codes tie each button to a branch in UpgradesClickListener: 0 pro, 1 ghost, 2
        // verify, 3 manage subscriptions, 4 restore, 5 the main action button.
        proButton.setOnClickListener(new UpgradesClickListener(this, 0));
        ghostButton.setOnClickListener(new UpgradesClickListener(this, 1));
        verifyButton.setOnClickListener(new UpgradesClickListener(this, 2));

        final Button manageButton = view.findViewById(R.id.button_manage_subscriptions);
        manageButton.setOnClickListener(new UpgradesClickListener(this, 3));

        final Button restoreButton = view.findViewById(R.id.button_restore_purchases);
        // The restore button may be absent from the layout, so it is wired only when found.
        if (null != restoreButton) {
            restoreButton.setOnClickListener(new UpgradesClickListener(this, 4));
        }

        quotaText = view.findViewById(R.id.text_quota);
        actionButton = view.findViewById(R.id.button_action);
        loadingBar = view.findViewById(R.id.progress_bar);

        refreshProfile();
        IronSourceAds.initialize(getActivity());

        if (null != actionButton) {
            actionButton.setOnClickListener(new UpgradesClickListener(this, 5));
        }
        // Hides the loading bar and enables the action button for a new view, then sets upgrade
        // buttons from current App state.
        setLoading(false);
        refreshButtons();

        return view;
    }

    @Override
    public void onDestroyView() {
        // Clearing the views makes the null guards in the refresh methods skip work after the view
        // is gone. Resetting lastPhotoUrl forces the next view's avatar to load even if the URL is
        // unchanged.
        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
        ghostButton = null;
        verifyButton = null;
        proButton = null;
        avatar = null;
        nameText = null;
        badgesText = null;
        messagesText = null;
        freeText = null;
        balanceText = null;
        lastPhotoUrl = null;
        quotaText = null;
        actionButton = null;
        loadingBar = null;
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is set on every resume so rewarded-ad events reach this instance, then
        // buttons are redrawn before the quota refresh is requested.
        IronSource.setLevelPlayRewardedVideoListener(new RewardedAdListener(this));
        refreshButtons();
        // Обновим счётчик бесплатных сообщений
        App.getInstance().refreshQuota(new VerifyCallbacks(this));
    }
}
