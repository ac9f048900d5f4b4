// Stand-in for Google Play Billing (com.android.billingclient), which is not served: the products
// a details query asks for, all of one product type.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Holds the products a details query asks for, made through nested builders that require each
 * product's id and type and require setProductList before build.
 */
public final class QueryProductDetailsParams {
    private final List<Product> productList;

    private QueryProductDetailsParams(List<Product> productList) {
        this.productList = productList;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    List<Product> getProductList() {
        return productList;
    }

    public static final class Builder {
        private List<Product> productList;

        public Builder setProductList(List<Product> productList) {
            if (productList == null || productList.isEmpty()) {
                throw new IllegalArgumentException("At least one product is needed");
            }
            Set<String> productTypes = new HashSet<>();
            for (Product product : productList) {
                productTypes.add(product.productType);
            }
            // Equal types collapse in the set, so only products of two or more types reach a size
            // above one.
            if (productTypes.size() > 1) {
                throw new IllegalArgumentException("The products are of more than one type");
            }
            this.productList = new ArrayList<>(productList);
            return this;
        }

        public QueryProductDetailsParams build() {
            if (productList == null) {
                throw new IllegalArgumentException("A product list is needed");
            }
            return new QueryProductDetailsParams(productList);
        }
    }

    public static final class Product {
        private final String productId;
        private final String productType;

        private Product(String productId, String productType) {
            this.productId = productId;
            this.productType = productType;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        String getProductId() {
            return productId;
        }

        public static final class Builder {
            private String productId;
            private String productType;

            public Builder setProductId(String productId) {
                this.productId = productId;
                return this;
            }

            public Builder setProductType(String productType) {
                this.productType = productType;
                return this;
            }

            public Product build() {
                if (productId == null) {
                    throw new IllegalArgumentException("A product id is needed");
                }
                if (productType == null) {
                    throw new IllegalArgumentException("A product type is needed");
                }
                return new Product(productId, productType);
            }
        }
    }
}
