// Stand-in for Amazon Mobile Ads' Ad (com.amazon.device.ads.Ad; the Amazon ads SDK is refused by the registry):
// the ad passed to AdListener callbacks (AdLayout is one).
package com.amazon.device.ads;

public interface Ad {
}
