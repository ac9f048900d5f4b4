// Stand-in for Google Play Billing (com.android.billingclient), which is not served: a completed
// purchase. Nothing is ever purchased through the stand-in, so no instance is made here.
package com.android.billingclient.api;

public class Purchase {
    // The account ids the app attached when the purchase flow was launched; the stand-in never
    // attaches any.
    public AccountIdentifiers getAccountIdentifiers() {
        return null;
    }
}
