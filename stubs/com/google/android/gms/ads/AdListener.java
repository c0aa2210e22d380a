// Stand-in for Google Mobile Ads' AdListener (com.google.android.gms.ads.AdListener; play-services-ads is refused).
// The callbacks the app overrides; each does nothing unless overridden. The stand-in ad views call
// onAdFailedToLoad, as no ad is ever loaded.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }
}
