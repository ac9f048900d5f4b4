// Stand-in for Google Play Billing (com.android.billingclient), which is not served: told the
// details of the products a query asked for.
package com.android.billingclient.api;

import java.util.List;

public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList);
}
