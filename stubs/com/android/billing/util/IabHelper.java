// Stand-in for the in-app billing helper IabHelper (com.android.billing.util; the IAB v3 helper sources are not in
// the first commit). There is no store here, so it answers "unpaid": setup succeeds, an inventory query finds no
// purchases and the product details of the stand-in catalogue (Catalogue), and a purchase flow ends with a failure
// result (billing unavailable) and no purchase. It takes the app's key argument and neither keeps nor checks it.
// Nothing can add a purchase.
package com.android.billing.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public class IabHelper {

    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int IABHELPER_BAD_RESPONSE = -1002;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean debugLogging;
    private boolean setupDone;
    private boolean disposed;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public IabHelper(Context context, String base64PublicKey) {
    }

    public void enableDebugLogging(boolean enable) {
        debugLogging = enable;
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        if (disposed) {
            throw new IllegalStateException("IabHelper was disposed of, so it cannot be used.");
        }
        setupDone = true;
        if (listener != null) {
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
        }
    }

    public Inventory queryInventory(boolean querySkuDetails, List<String> moreItemSkus, List<String> moreSubsSkus)
            throws IabException {
        if (!setupDone || disposed) {
            throw new IabException(new IabResult(IABHELPER_BAD_RESPONSE, "IAB helper is not set up."));
        }
        Inventory inventory = new Inventory();
        if (querySkuDetails) {
            List<String> wanted = new ArrayList<>();
            if (moreItemSkus != null) wanted.addAll(moreItemSkus);
            if (moreSubsSkus != null) wanted.addAll(moreSubsSkus);
            try {
                for (SkuDetails details : Catalogue.find(wanted)) {
                    inventory.addSkuDetails(details);
                }
            } catch (JSONException e) {
                throw new IabException(new IabResult(IABHELPER_BAD_RESPONSE, "Bad product details: " + e.getMessage()));
            }
        }
        return inventory;
    }

    public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreSkus,
                                    final QueryInventoryFinishedListener listener) {
        new Thread(() -> {
            IabResult result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
            Inventory inventory = null;
            try {
                inventory = queryInventory(querySkuDetails, moreSkus, null);
            } catch (IabException e) {
                result = e.getResult();
            }
            final IabResult finalResult = result;
            final Inventory finalInventory = inventory;
            handler.post(() -> {
                if (!disposed && listener != null) {
                    listener.onQueryInventoryFinished(finalResult, finalInventory);
                }
            });
        }, "iab-query").start();
    }

    public void launchSubscriptionPurchaseFlow(Activity activity, String sku, int requestCode,
                                               final OnIabPurchaseFinishedListener listener) {
        final IabResult result = new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                "Billing unavailable: cannot buy " + sku + ".");
        handler.post(() -> {
            if (listener != null) {
                listener.onIabPurchaseFinished(result, null);
            }
        });
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // No purchase screen is ever started, so no activity result belongs to this helper.
        return false;
    }

    public void dispose() {
        setupDone = false;
        disposed = true;
        handler.removeCallbacksAndMessages(null);
    }
}
