/*
 * Runs the in-app product screen around a BillingHelper that is created in onCreate with this
 * activity as its listener. loadProducts queries a fixed list of product ids, and retryPurchase
 * launches a billing flow only for a product whose details have already arrived. Purchase updates
 * and errors reach the BillingListener callbacks and are moved onto the UI thread. verifyPurchase
 * sends each new purchase token, the product id and the user id through the app request queue
 * while a modal progress dialog is shown. The hosted ProfileFragment2 is refreshed through
 * refreshFragment, and the billing connection is ended in onDestroy.
 */
package th.tortanix.beechat;


import app.tasks2.RunnableTask;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import com.android.billingclient.api.Purchase;
import com.android.volley.Response;
import app.insets.SystemBarInsets;

import tasks.TaskRunner;

import app.ui2.ProfileFragment2;
import app.ui2.PurchaseRequest;

import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

import helper.BillingHelper;
import app.billing.BillingCallback;

import app.tasks.TransportTask;

import base.BaseActivity;

import th.tortanix.beechat.app.App;

public class UpgradesActivity extends BaseActivity implements BillingCallback {
    public ProgressDialog progressDialog;
    public BillingHelper presenter;
    public Fragment fragment;

    // Purchase tokens already sent for verification
    public final HashSet<String> processedTokens = new HashSet<>();
    public static final int NO_RESULT = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrades);

        SystemBarInsets.apply(
                findViewById(R.id.upgradesPager),
                findViewById(R.id.tab_layout),
                findViewById(R.id.bottom_sheet)
        );
        setupToolbar();
        createProgressDialog();
        // The helper receives this activity as both context and listener. It must exist before
        // loadProducts or retryPurchase run, and it is set to null again in onDestroy.
        presenter = new BillingHelper(this, this);

        // Set up fragment
        if (savedInstanceState != null) {
            fragment = getSupportFragmentManager().getFragment(savedInstanceState, "currentFragment");
        }
        // A null result from the restore, which happens when onSaveInstanceState skipped the key,
        // also falls back to a new ProfileFragment2.
        if (fragment == null) {
            fragment = new ProfileFragment2();
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.bottom_sheet, fragment);
        transaction.commit();
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
    }

    @Override
    public final boolean shouldShowBackButton() {
        return true;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Fragment currentFragment = this.fragment;
        // The key is written only for a fragment that is attached, so putFragment is never given a
        // fragment the manager does not hold. onCreate copes with the missing key.
        if (currentFragment != null && currentFragment.isAdded()) {
            getSupportFragmentManager().putFragment(outState, "currentFragment", fragment);
        }
    }

    @Override
    public final void onDestroy() {
        // Dismissed before destruction so the dialog's window is not leaked along with the
        // activity.
        dismissProgressDialog();
        // Properly clean up billing resources
        if (presenter != null) {
            // After endConnection the field is set to null, so a later retryPurchase takes the
            // failure toast branch instead of using a closed helper.
            presenter.endConnection();
            presenter = null;
        }
        super.onDestroy();
    }

    @Override
    public final void createProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.please_wait));
        // Cannot be cancelled, so while a verification runs only dismissProgressDialog closes it.
        progressDialog.setCancelable(false);
    }

    @Override
    public final void showProgressDialog() {
        // The checks avoid showing the dialog twice and avoid showing a window on an activity that
        // is already finishing.
        if (progressDialog != null && !progressDialog.isShowing() && !isFinishing()) {
            progressDialog.show();
        }
    }

    @Override
    public final void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Losing the billing connection changes nothing on screen; the next query reconnects.
     */
    @Override
    public final void onDisconnected() {
    }

    public final void refreshFragment() {
        Fragment currentFragment = this.fragment;
        if (currentFragment instanceof ProfileFragment2) {
            ((ProfileFragment2) currentFragment).refreshButtons();
        }
    }

    public final void launchPurchase(String productId) {
        BillingHelper currentPresenter = this.presenter;
        // Details must already be in productDetails from queryProductDetails. For example,
        // retrying "ghost.mode" before that query has returned shows the failed_to_load_products
        // toast. The app user id is passed as a decimal string.
        if (currentPresenter != null && ((ConcurrentHashMap) currentPresenter.productDetailsCache).containsKey(productId)) {
            presenter.launchBillingFlow(productId, Long.toString(App.getInstance().getId()), null);
        } else {
            Toast.makeText(this, getString(R.string.failed_to_load_products), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onSetupFinished() {
        // Only these five ids are queried, so a product left out of this list can never pass the
        // check in retryPurchase.
        presenter.queryProductDetails(Arrays.asList(
                "beechat.vip.enable",
                "ghost.mode",
                "th.tortanix.iaab150",
                "th.tortanix.iaab170",
                "th.tortanix.iaab200"
        ));
    }

    @Override
    public final void onPurchase(String productId, Purchase purchase) {
        // Posted with runOnUiThread so the handling runs on the main thread whichever thread
        // delivered the callback.
        runOnUiThread(new RunnableTask(this, productId, purchase, 22));
    }

    @Override
    public final void onError(int resultCode, String message) {
        // Early return for user canceled case
        if (resultCode == 1) {
            return;
        }

        // Every code other than 1 posts the message to a TaskRunner on the main thread.
        runOnUiThread(new TaskRunner(15, this, message));
    }

    public final void verifyPurchase(String url, String productId, Purchase purchase) {
        // Get token for deduplication
        String purchaseToken = purchase.getPurchaseToken();

        // Check if token has already been processed
        if (!processedTokens.add(purchaseToken)) {
            // Token already exists in the set, skip processing
            return;
        }

        // Reached only for a token not seen before in this activity instance; the set lives in
        // memory, so it starts empty after the activity is recreated.
        showProgressDialog();

        // The request carries the product id, user id and token. The success and error listeners
        // each get this activity plus the same token and user id, so each knows which purchase it
        // is handling.
        PurchaseRequest purchaseRequest = new PurchaseRequest(
                url,
                (Response.Listener<JSONObject>) response -> {
                    dismissProgressDialog();
                    // A refused purchase leaves processedTokens, as a failed request does, so it
                    // can be sent again.
                    if (response.optBoolean("error", true)) {
                        processedTokens.remove(purchaseToken);
                        Toast.makeText(this, getString(R.string.billing_verification_failed), Toast.LENGTH_LONG).show();
                        return;
                    }
                    // The server granted the product: the upgrades are recorded in App, while the
                    // funds and the gift are consumed so that they can be bought again.
                    if ("beechat.vip.enable".equals(productId)) {
                        App.getInstance().setPro(1);
                    } else if ("ghost.mode".equals(productId)) {
                        App.getInstance().setGhostMode(1);
                    } else {
                        App.getInstance().setBalance(response.optInt("balance", App.getInstance().getBalance()));
                        if (presenter != null) {
                            presenter.consumePurchase(purchase);
                        }
                    }
                    refreshFragment();
                },
                new TransportTask(this, purchaseToken, productId, 6),
                productId,
                purchaseToken
        );
        // Only queues the request and returns at once; the outcome arrives later through the two
        // listeners.
        App.getInstance().addToRequestQueue(purchaseRequest);
    }
}
