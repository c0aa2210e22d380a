// Stand-in for Amazon Mobile Ads' AdListener (com.amazon.device.ads.AdListener; the Amazon ads SDK is refused):
// the callbacks the app implements.
package com.amazon.device.ads;

public interface AdListener {

    void onAdLoaded(Ad ad, AdProperties adProperties);

    void onAdFailedToLoad(Ad ad, AdError error);

    void onAdExpanded(Ad ad);

    void onAdCollapsed(Ad ad);

    void onAdDismissed(Ad ad);
}
