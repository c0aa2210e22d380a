// Stand-in for the Outbrain SDK's smart-feed part, which is not in the tree (the vendored OBSDK only
// loads widgets): the taps on the feed.
package com.fentario.OBSDK.smartfeed;

import com.fentario.OBSDK.entities.OBRecommendation;

public interface SmartFeedListener {

    void userTappedOnVideo(String recommendationLink);

    void userTappedOnRecommendation(OBRecommendation recommendation);

    void userTappedOnAdChoicesIcon(String adChoiceUrl);

    void userTappedOnAboutOutbrain();
}
