// Stand-in for the in-app billing helper's Inventory (com.android.billing.util; the IAB v3 helper sources are not in
// the first commit): the product details found by one inventory query, by sku. The stand-in store has no purchases,
// so none is ever owned.
package com.android.billing.util;

import java.util.HashMap;
import java.util.Map;

public class Inventory {

    private final Map<String, SkuDetails> skuDetails = new HashMap<>();

    Inventory() {
    }

    void addSkuDetails(SkuDetails details) {
        skuDetails.put(details.getSku(), details);
    }

    public boolean hasPurchase(String sku) {
        return false;
    }

    public Purchase getPurchase(String sku) {
        return null;
    }

    public SkuDetails getSkuDetails(String sku) {
        return skuDetails.get(sku);
    }
}
