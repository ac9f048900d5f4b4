// Stand-in for Google Play Billing (com.android.billingclient), which is not served: told how
// consuming a purchase went.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
