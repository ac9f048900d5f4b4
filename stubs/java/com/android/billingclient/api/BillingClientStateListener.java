// Stand-in for Google Play Billing (com.android.billingclient), which is not served: told how
// connecting to the store ended and when the connection is lost.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
