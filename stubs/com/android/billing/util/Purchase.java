// Stand-in for the in-app billing helper's Purchase (com.android.billing.util; the IAB v3 helper sources are not in
// the first commit). Read from the store's purchase JSON: "productId", "purchaseTime", "purchaseToken" (or "token").
// The stand-in billing never makes one; only a test's own call does.
package com.android.billing.util;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {

    private final String sku;
    private final long purchaseTime;
    private final String token;

    public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        sku = o.optString("productId");
        purchaseTime = o.optLong("purchaseTime");
        token = o.optString("token", o.optString("purchaseToken"));
    }

    public String getSku() {
        return sku;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public String getToken() {
        return token;
    }
}
