/*
 * Turns a stretch of text into the restore-purchase link of a SignInFragment, reading and writing
 * the fragment's package-visible restore fields directly. The first click builds the
 * RestorePurchaseManager, wired to a RestorePurchaseAccountCallback that reports back to this
 * span. Every click, including the first, then asks that manager to check status.
 */
package com.quaterex.investing.ui.fragments;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.quaterex.investing.ui.activities.base.BaseActivity;
import com.quaterex.investing.ui.components.RestorePurchaseManager;
import com.quaterex.investingCN.R;

class RestorePurchaseSpan extends ClickableSpan {

    final SignInFragment signInFragment;

    RestorePurchaseSpan(SignInFragment signInFragment) {
        this.signInFragment = signInFragment;
    }

    @Override
    public void onClick(View widget) {
        // The loader swap and manager creation happen only on the first click, while the manager
        // is still null. Later clicks reuse the stored manager and leave visibility alone.
        if (signInFragment.restorePurchaseManager == null){
            signInFragment.restorePurchaseLoader.setVisibility(View.VISIBLE);
            signInFragment.restorePurchase.setVisibility(View.GONE);
            RestorePurchaseAccountCallback chooseCallback = new RestorePurchaseAccountCallback(this);
            signInFragment.restorePurchaseManager = new RestorePurchaseManager(signInFragment.meta, signInFragment.mApp, (BaseActivity) signInFragment.getActivity(), chooseCallback);
        }
        signInFragment.restorePurchaseManager.checkStatus();
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
        //noinspection deprecation
        ds.setColor(signInFragment.getResources().getColor(R.color.c305));
    }
}
