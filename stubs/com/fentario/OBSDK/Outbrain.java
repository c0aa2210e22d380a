// Stand-in for the Outbrain SDK's smart-feed part, which is not in the tree (the vendored OBSDK only
// loads widgets): the links of a recommendation and of the "about" page.
package com.fentario.OBSDK;

import com.fentario.OBSDK.entities.OBRecommendation;

public class Outbrain {

    /**
     * The "about" page lives on this machine; the system property outbrain.about.url overrides it.
     */
    public static String getOutbrainAboutURL() {
        return System.getProperty("outbrain.about.url", "http://localhost/outbrain/about");
    }

    /**
     * The address a tap on the recommendation leads to.
     */
    public static String getUrl(OBRecommendation recommendation) {
        return recommendation.getUrl();
    }
}
