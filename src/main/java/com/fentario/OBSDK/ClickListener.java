/*
 * Callback interface for user taps on the attribution link, the ad-choices icon, a recommendation
 * or a video.
 */
package com.fentario.OBSDK;

import com.fentario.OBSDK.model.Recommendation;

public interface ClickListener {
    void userTappedOnAboutOutbrain();
    /**
     * The target URL arrives as a plain String for the implementer to open or ignore.
     */
    void userTappedOnAdChoicesIcon(String targetUrl);
    void userTappedOnRecommendation(Recommendation recommendation);
    void userTappedOnVideo(String targetUrl);
}
