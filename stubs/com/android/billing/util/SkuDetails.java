// Stand-in for the in-app billing helper's SkuDetails (com.android.billing.util; the IAB v3 helper sources are not
// in the first commit). Read from the store's product JSON: "productId", "price", "price_amount_micros",
// "price_currency_code", "introductoryPrice", "introductoryPriceAmountMicros". The stand-in billing makes them from
// its catalogue (Catalogue).
package com.android.billing.util;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {

    private final String sku;
    private final String price;
    private final long priceAmountMicros;
    private final String priceCurrencyCode;
    private final String introductoryPrice;
    private final long introductoryPriceAmountMicros;

    public SkuDetails(String itemType, String jsonSkuDetails) throws JSONException {
        JSONObject o = new JSONObject(jsonSkuDetails);
        sku = o.optString("productId");
        price = o.optString("price");
        priceAmountMicros = o.optLong("price_amount_micros");
        priceCurrencyCode = o.optString("price_currency_code");
        introductoryPrice = o.optString("introductoryPrice");
        introductoryPriceAmountMicros = o.optLong("introductoryPriceAmountMicros");
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

    public String getIntroductoryPrice() {
        return introductoryPrice;
    }

    public long getIntroductoryPriceAmountMicros() {
        return introductoryPriceAmountMicros;
    }
}
