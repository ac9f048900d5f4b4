/*
 * Receives the outcomes of the in-app billing client: a purchase with its product id, an error
 * code with its message, and the client's connection being set up or lost.
 */
package app.billing;

import com.android.billingclient.api.Purchase;

public interface BillingCallback {
    void onPurchase(String sku, Purchase purchase);

    void onError(int code, String message);

    void onSetupFinished();

    void onDisconnected();
}
