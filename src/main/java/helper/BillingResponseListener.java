/*
 * Receives the store's answers to a BillingHelper's queries. Product details are kept in the
 * helper's productDetailsCache under their product id, and the screen listening for billing is
 * told when it waits for them; owned purchases go one by one to handlePurchase. An answer with an
 * error code changes nothing.
 */
package helper;

import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import app.support.DispatchHolder;
import app.ui2.GiftSendFragment;

public final class BillingResponseListener implements ProductDetailsResponseListener, PurchasesResponseListener {
    public final BillingHelper helper;

    public BillingResponseListener(BillingHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
        if (billingResult.getResponseCode() != 0 || productDetailsList == null) {
            return;
        }
        for (ProductDetails details : productDetailsList) {
            ((ConcurrentHashMap) helper.productDetailsCache).put(details.getProductId(), details);
        }
        // The gift screen relabels its send button from the loaded price, on the main thread.
        Object listener = ((DispatchHolder) helper.state).secondary;
        if (listener instanceof GiftSendFragment) {
            new Handler(Looper.getMainLooper()).post(((GiftSendFragment) listener)::onProductDetailsLoaded);
        }
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() != 0 || purchases == null) {
            return;
        }
        for (Purchase purchase : purchases) {
            helper.handlePurchase(purchase);
        }
    }
}
