// Stand-in for Google Play Billing (com.android.billingclient), which is not served: a completed
// or pending purchase. The billing client makes one only when test code has set it paid.
package com.android.billingclient.api;

import java.util.List;

public class Purchase {
    /** The states getPurchaseState reports. */
    public static final class PurchaseState {
        public static final int PURCHASED = 1;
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

    Purchase(List<String> products, String purchaseToken, AccountIdentifiers accountIdentifiers) {
        this(PurchaseState.PURCHASED, products, purchaseToken, accountIdentifiers);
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
