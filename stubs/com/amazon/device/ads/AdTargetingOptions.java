// Stand-in for Amazon Mobile Ads' AdTargetingOptions (com.amazon.device.ads.AdTargetingOptions; the Amazon ads SDK
// is refused). Keeps the options the app sets.
package com.amazon.device.ads;

public final class AdTargetingOptions {

    private boolean geoLocationEnabled;

    public AdTargetingOptions enableGeoLocation(boolean enabled) {
        geoLocationEnabled = enabled;
        return this;
    }

}
