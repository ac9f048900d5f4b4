// Stand-in for Google Play Billing (com.android.billingclient), which is not served: the account
// ids attached to a purchase. The stand-in makes no purchases, so none is ever attached.
package com.android.billingclient.api;

public final class AccountIdentifiers {
    private final String obfuscatedAccountId;

    private AccountIdentifiers(String obfuscatedAccountId) {
        this.obfuscatedAccountId = obfuscatedAccountId;
    }

    public String getObfuscatedAccountId() {
        return obfuscatedAccountId;
    }
}
