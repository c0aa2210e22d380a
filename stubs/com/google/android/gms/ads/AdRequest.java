// Stand-in for Google Mobile Ads' AdRequest (com.google.android.gms.ads.AdRequest; play-services-ads is refused).
// Only the error code the stand-in ad views report: no ad is ever served here ("no fill").
package com.google.android.gms.ads;

public final class AdRequest {

    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }
}
