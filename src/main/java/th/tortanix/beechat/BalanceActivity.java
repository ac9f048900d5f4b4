/*
 * Shows the user's balance and free-message quota and lets them buy credit or watch a rewarded ad.
 * onCreate sets up edge-to-edge bars and insets padding, creates the billing manager with this
 * activity as its listener, leaves one purchase button visible and registers the rewarded-video
 * listener. A completed purchase for one of the three known product ids is reported to the server
 * through the app's request queue, with BalanceCallbacks handling the reply. onResume refreshes
 * the balance and quota each time the screen comes back.
 */
package th.tortanix.beechat;

import androidx.core.view.WindowInsetsControllerCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.ViewCompat;


import app.dispatch.TaskDispatcher;

import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.android.billingclient.api.Purchase;
import com.android.volley.DefaultRetryPolicy;
import com.ironsource.mediationsdk.IronSource;


import app.ui2.BalanceCallbacks;
import app.ui2.BalanceClickListener;
import app.ui2.RewardedVideoListener;
import app.ui2.AddFundsRequest;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import app.billing.BillingCallback;
import helper.BillingHelper;

import base.BaseActivity;

import app.insets.WindowInsetsPadder;

import ads.IronSourceAds;
import ads.RewardedAdListener;

import th.tortanix.beechat.app.App;

public class BalanceActivity extends BaseActivity implements BillingCallback {

    /**
     * Created in onCreate and released in onDestroy, so queryProducts depends on onCreate having
     * run.
     */
    public BillingHelper presenter;
    public Button buyOneButton, buyTwoButton, buyThreeButton;
    public TextView balanceText;
    public TextView freeMessagesText;
    public TextView dailyFreeText;
    public Button watchAdButton;
    public ProgressBar progressBar;

    /**
     * Update free message counters on UI
     */
    public final void updateFreeCounts() {
        // Both counts come from the App singleton. The total line clamps each count to zero before
        // adding, so free -1 and daily 3 shows 3, while the daily line shows the raw daily value.
        int free = App.getInstance().getFreeMessagesCount();
        int daily = App.getInstance().getDailyFreeRemaining();
        if (freeMessagesText != null) {
            freeMessagesText.setText(getString(R.string.free_messages_total,
                    java.lang.Math.max(free, 0) + java.lang.Math.max(daily, 0)));
        }
        if (dailyFreeText != null) {
            dailyFreeText.setText(getString(R.string.daily_free_remaining, daily));
        }
    }

    // In-app product identifiers
    private static final String[] INAPP_SKUS = new String[]{
            "th.tortanix.iaab150",
            "th.tortanix.iaab170",
            "th.tortanix.iaab200"
    };

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance);

        // The content draws behind the system bars, so the insets listeners below must supply the
        // padding instead.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        Window window = getWindow();
        View decorView = getWindow().getDecorView();
        WindowInsetsControllerCompat barsController = WindowCompat.getInsetsController(getWindow(), decorView);
        // The light status-bar style is used only outside night mode, while the navigation bar
        // always gets the light style.
        boolean lightStatusBar = !App.isNightMode(this);
        barsController.setAppearanceLightStatusBars(lightStatusBar);
        barsController.setAppearanceLightNavigationBars(true);
        View includeLayout = findViewById(R.id.layout_include_appbar);

        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Each BalanceClickListener gets this activity and a number: 0 for navigation, 1 to 3 for
        // the buy buttons, 4 for the ad button and 5 for the relabelled first button.
        toolbar.setNavigationOnClickListener(new BalanceClickListener(this, 0));

        if (includeLayout != null) {
            // The app bar include and the coordinator get different padder modes, 3 and 2.
            // Requesting insets right away runs each listener once now rather than waiting for the
            // next insets change.
            ViewCompat.setOnApplyWindowInsetsListener(includeLayout, new WindowInsetsPadder(3));
            ViewCompat.requestApplyInsets(includeLayout);
        }

        // Apply window insets padding
        View coordinatorLayout = findViewById(R.id.coordinatorLayout);
        if (coordinatorLayout != null) {
            ViewCompat.setOnApplyWindowInsetsListener(coordinatorLayout, new WindowInsetsPadder(2));
            ViewCompat.requestApplyInsets(coordinatorLayout);
        }

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        balanceText = findViewById(R.id.balance_text);
        buyOneButton = findViewById(R.id.buy_one_button);
        buyTwoButton = findViewById(R.id.buy_two_button);
        buyThreeButton = findViewById(R.id.buy_three_button);

        View btn4 = findViewById(R.id.buy_four_button);
        // The fourth button is always hidden and never gets a listener.
        if (btn4 != null) btn4.setVisibility(View.GONE);

        presenter = new BillingHelper(this, this);

        // Click handlers
        if (buyOneButton != null) {
            // These listeners are attached first, but the first button's is replaced by case 5
            // below and buttons two and three are hidden, so only case 5 is reachable from a buy
            // button.
            buyOneButton.setOnClickListener(new BalanceClickListener(this, 1));
        }
        if (buyTwoButton != null) {
            buyTwoButton.setOnClickListener(new BalanceClickListener(this, 2));
        }
        if (buyThreeButton != null) {
            buyThreeButton.setOnClickListener(new BalanceClickListener(this, 3));

        }

        // Hide credits info block
        View tvCreditsInfo = findViewById(R.id.tv_credits_info);
        if (tvCreditsInfo != null) tvCreditsInfo.setVisibility(View.GONE);

        // Only the first purchase option is shown
        if (buyTwoButton != null) buyTwoButton.setVisibility(View.GONE);
        if (buyThreeButton != null) buyThreeButton.setVisibility(View.GONE);

        // First option gets a fixed label and its own click handler
        if (buyOneButton != null) {
            buyOneButton.setText(R.string.purchase_2);
            buyOneButton.setContentDescription(getString(R.string.purchase_2));
            buyOneButton.setOnClickListener(new BalanceClickListener(this, 5));
        }

        // Free messages UI
        freeMessagesText = findViewById(R.id.free_messages_text);
        dailyFreeText = findViewById(R.id.daily_free_text);
        watchAdButton = findViewById(R.id.watch_ad_button);
        progressBar = findViewById(R.id.rewarded_progress_bar);
        if (watchAdButton != null) {
            // Disabled while the ad SDK is set up
            watchAdButton.setEnabled(false);
        }

        // Initialize counters
        updateFreeCounts();

        IronSourceAds.initialize(this);

        // Set rewarded video listener
        IronSource.setLevelPlayRewardedVideoListener(new RewardedVideoListener(this));

        // The button is enabled again right after ad init and listener registration, without
        // waiting for an ad to load. setLoading toggles it later.
        if (watchAdButton != null) {
            watchAdButton.setEnabled(true);

            watchAdButton.setOnClickListener(new BalanceClickListener(this, 4));
            }

        // The balance is also redrawn in onResume, so it updates after the user returns from
        // another screen.
        updateBalanceText();

    }

    /**
     * Builds the localized balance label followed by the App singleton's balance in brackets, so a
     * balance of 150 ends in "(150)".
     */
    public final void updateBalanceText() {
        if (balanceText != null) {
            balanceText.setText(getString(R.string.balance) + " ("
                    + App.getInstance().getBalance() + ")");
        }
    }

    /**
     * Query available products from Google Play Billing.
     */
    @Override
    public final void onSetupFinished() {
        // Asks for details of all three product ids in one call, even though only one buy button
        // is visible.
        presenter.queryProductDetails(Arrays.asList(INAPP_SKUS));
    }

    @Override
    public final void onPurchase(String productId, Purchase purchase) {
        // Notify server to add balance based on productId and purchaseToken
        if (isFinishing() || isDestroyed()) return;
        // Purchases for any other product id are ignored without feedback. A closing or destroyed
        // activity has already returned above, so no dialog opens on a dead window.
        if (INAPP_SKUS[0].equals(productId) || INAPP_SKUS[1].equals(productId) || INAPP_SKUS[2].equals(productId)) {
            // The purchase token goes to the server together with the product id. The progress
            // dialog shown next is hidden in onDestroy at the latest.
            final String purchaseToken = purchase.getPurchaseToken();
            showProgressDialog();
            // Report the purchase to the server
            AddFundsRequest request = new AddFundsRequest(
                    new TaskDispatcher(10, this, purchase),
                    new BalanceCallbacks(this),
                    productId,
                    purchaseToken
            );
            // Volley policy of 30000 ms, 0 retries and multiplier 1.0, so the report is sent once
            // and fails after 30 seconds if there is no answer.
            int socketTimeout = (int) TimeUnit.SECONDS.toMillis(30);
            DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, 1.0F);
            // Caching is off so every report goes out as a real request.
            request.setShouldCache(false);
            request.setRetryPolicy(policy);
            App.getInstance().addToRequestQueue(request);
        }
    }

    /**
     * Cancellation changes nothing on screen. showError also drops response code 1.
     */
    @Override
    public final void onDisconnected() {
    }

    /**
     * Every other billing error appears as a short toast with the message, but only while the
     * activity is still alive.
     */
    @Override
    public final void onError(int responseCode, String message) {
        if (isFinishing() || isDestroyed())
            return;
        if (responseCode == 1)
            return; // user canceled
        Toast.makeText(this, getString(R.string.config_error, message), Toast.LENGTH_SHORT).show();
    }

    /**
     * A fixed code that RewardedVideoListener reads, without using it, before it ends loading.
     */
    public static final int initialCode = 0;

    /**
     * Shows the rewarded-ad progress bar and disables the watch button together, and clears both
     * when loading ends. Either view may be null and is then skipped.
     */
    public final void setLoading(boolean loading) {
        if (progressBar != null) {
            progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
        if (watchAdButton != null) {
            watchAdButton.setEnabled(!loading);
        }
    }

    @Override
    public final boolean hasBackNavigation() {
        return true;
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the action bar has only the up arrow.
        return true;
    }

    /**
     * Hiding the dialog covers a purchase report still in flight when the screen closes. The
     * billing manager is released only if onCreate got as far as creating it.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        hideProgressDialog();
        // The app-wide listener that IronSourceAds set at start takes this screen's place again.
        IronSource.setLevelPlayRewardedVideoListener(new RewardedAdListener());
        if (presenter != null) {
            presenter.endConnection();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection.
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home: {
                finish();
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // An exception from the ad SDK is swallowed so that pausing still completes.
        try {
            IronSource.onPause(this);
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The rewarded listener is registered again on every resume as well as in onCreate, and
        // the balance and quota are refreshed each time.
        IronSource.setLevelPlayRewardedVideoListener(new RewardedVideoListener(this));
        updateBalanceText();
        // refreshQuota receives a fresh BalanceCallbacks bound to this activity for its result.
        App.getInstance().refreshQuota(new BalanceCallbacks(this));
        try {
            IronSource.onResume(this);
        } catch (Exception ignored) {
        }
    }
}
