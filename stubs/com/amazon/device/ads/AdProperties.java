// Stand-in for Amazon Mobile Ads' AdProperties (com.amazon.device.ads.AdProperties; the Amazon ads SDK is refused).
// Passed to onAdLoaded, which the stand-in AdLayout never calls (no ad is loaded); the app reads nothing from it.
package com.amazon.device.ads;

public final class AdProperties {

    private AdProperties() {
    }
}
