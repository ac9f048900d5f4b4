// Stand-in for Google Play Billing (com.android.billingclient), which is not served: the product
// type of the owned purchases a query asks for.
package com.android.billingclient.api;

public final class QueryPurchasesParams {
    private final String productType;

    private QueryPurchasesParams(String productType) {
        this.productType = productType;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private String productType;

        public Builder setProductType(String productType) {
            this.productType = productType;
            return this;
        }

        public QueryPurchasesParams build() {
            if (productType == null) {
                throw new IllegalArgumentException("A product type is needed");
            }
            return new QueryPurchasesParams(productType);
        }
    }
}
