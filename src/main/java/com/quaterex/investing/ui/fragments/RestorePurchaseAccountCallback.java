/*
 * Passes the account chooser's outcome back to the SignInFragment reached through the span. A
 * chosen email goes to that fragment's restorePurchaseManager for a server check. A failure swaps
 * the restore loader back to the restore link.
 */
package com.quaterex.investing.ui.fragments;

import android.view.View;

import com.quaterex.investing.ui.components.RestorePurchaseManager;

class RestorePurchaseAccountCallback implements RestorePurchaseManager.ChooseAccountCallback{

    final RestorePurchaseSpan span;

    RestorePurchaseAccountCallback(RestorePurchaseSpan restorePurchaseSpan) {
        span = restorePurchaseSpan;
    }

    @Override
    public void onAccountSelected(String email) {
        span.signInFragment.restorePurchaseManager.checkServerForPurchase(email);
    }

    @Override
    public void onFailed() {
        span.signInFragment.restorePurchaseLoader.setVisibility(View.GONE);
        span.signInFragment.restorePurchase.setVisibility(View.VISIBLE);
    }
}
