// Stand-in for Google Play Billing (com.android.billingclient), which is not served: told the
// purchases a purchase flow produced.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
