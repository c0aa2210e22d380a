// Stand-in for Google Mobile Ads' VideoController (com.google.android.gms.ads.VideoController; play-services-ads is
// refused). The stand-in ad view never holds a video ad, so play() has nothing to start.
package com.google.android.gms.ads;

public final class VideoController {

    public void play() {
    }
}
