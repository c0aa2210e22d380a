// Stand-in for the store's product catalogue, which the in-app billing stand-in (IabHelper) answers product queries
// from: the ad-free subscriptions the stand-in server names in get_android_product_ids_v2 (adfree_monthly,
// adfree_yearly), each in the store's product JSON with its price and currency. A store lists its products whether
// or not the user paid; it sells none here.
package com.android.billing.util;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

class Catalogue {

    private static final String[] PRODUCTS = {
            "{\"productId\":\"adfree_monthly\",\"type\":\"subs\",\"price\":\"$4.99\",\"price_amount_micros\":4990000,\"price_currency_code\":\"USD\"}",
            "{\"productId\":\"adfree_yearly\",\"type\":\"subs\",\"price\":\"$35.88\",\"price_amount_micros\":35880000,\"price_currency_code\":\"USD\"}",
    };

    /** The details of the catalogue's products whose ids are asked for. */
    static List<SkuDetails> find(List<String> skus) throws JSONException {
        List<SkuDetails> found = new ArrayList<>();
        for (String product : PRODUCTS) {
            SkuDetails details = new SkuDetails("subs", product);
            if (skus.contains(details.getSku())) {
                found.add(details);
            }
        }
        return found;
    }
}
