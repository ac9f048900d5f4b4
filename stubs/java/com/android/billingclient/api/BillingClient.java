// Stand-in for Google Play Billing (com.android.billingclient), which is not served: the client of
// the store. No store can be reached here, so the stand-in connects at once, knows every product
// the app asks for (without a price) and answers "not purchased": a purchase flow starts and ends
// without a purchase, as when the buyer leaves it, so nothing is granted and nothing can be
// consumed. Only test code sets paid; then a flow completes with a purchase that carries the
// product id, a new token and the flow's account id, and that purchase is owned until consumed.
// Every answer is delivered on the main thread, as the real client does.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class BillingClient {
    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    /** Set by test code only: purchase flows complete with a purchase. Off, nothing is ever paid. */
    public static volatile boolean paid;

    /** Purchases made and not consumed yet. */
    private static final List<Purchase> owned = Collections.synchronizedList(new ArrayList<>());

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesListener;

    private BillingClient(PurchasesUpdatedListener purchasesListener) {
        this.purchasesListener = purchasesListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public void startConnection(BillingClientStateListener listener) {
        mainHandler.post(() -> listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, "")));
    }

    /** Nothing is held open to the store, so there is nothing to close. */
    public void endConnection() {
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.getProductList()) {
            details.add(new ProductDetails(product.getProductId()));
        }
        mainHandler.post(() -> listener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), details));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        List<Purchase> purchases = new ArrayList<>(owned);
        mainHandler.post(() -> listener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""), purchases));
    }

    /** The flow ends on the main thread: with a purchase of the first product when paid, else left by the buyer. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!paid) {
            mainHandler.post(() -> purchasesListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "Nothing was paid"), null));
        } else {
            Purchase purchase = new Purchase(Collections.singletonList(params.getProductId()), UUID.randomUUID().toString(),
                    new AccountIdentifiers(params.getObfuscatedAccountId()));
            owned.add(purchase);
            mainHandler.post(() -> purchasesListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""), Collections.singletonList(purchase)));
        }
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        boolean consumed;
        synchronized (owned) {
            consumed = owned.removeIf(purchase -> purchase.getPurchaseToken().equals(params.getPurchaseToken()));
        }
        BillingResult result = consumed ? new BillingResult(BillingResponseCode.OK, "")
                : new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "Nothing was purchased");
        mainHandler.post(() -> listener.onConsumeResponse(result, params.getPurchaseToken()));
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;
        private PendingPurchasesParams pendingPurchasesParams;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            this.pendingPurchasesParams = params;
            return this;
        }

        public BillingClient build() {
            if (context == null) {
                throw new IllegalArgumentException("A context is needed");
            }
            if (listener == null) {
                throw new IllegalArgumentException("A purchases listener is needed");
            }
            if (pendingPurchasesParams == null || !pendingPurchasesParams.isEnabledForOneTimeProducts()) {
                throw new IllegalArgumentException("Pending purchases of one-time products must be enabled");
            }
            return new BillingClient(listener);
        }
    }
}
