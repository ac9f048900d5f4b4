// Stand-in for Google Play Billing (com.android.billingclient), which is not served: a completed
// or pending purchase. Nothing is ever purchased through the stand-in, so no instance is made here.
package com.android.billingclient.api;

import java.util.List;

public class Purchase {
    /** The states getPurchaseState reports. */
    public static final class PurchaseState {
        public static final int PENDING = 2;

        private PurchaseState() {
        }
    }

    private final int purchaseState;
    private final List<String> products;
    private final String purchaseToken;
    private final AccountIdentifiers accountIdentifiers;

    private Purchase(int purchaseState, List<String> products, String purchaseToken,
            AccountIdentifiers accountIdentifiers) {
        this.purchaseState = purchaseState;
        this.products = products;
        this.purchaseToken = purchaseToken;
        this.accountIdentifiers = accountIdentifiers;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public List<String> getProducts() {
        return products;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    // The account ids the app attached when the purchase flow was launched.
    public AccountIdentifiers getAccountIdentifiers() {
        return accountIdentifiers;
    }
}
