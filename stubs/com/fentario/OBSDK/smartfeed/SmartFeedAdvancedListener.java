// Stand-in for the Outbrain SDK's smart-feed part, which is not in the tree (the vendored OBSDK only
// loads widgets): the feed's loading events.
package com.fentario.OBSDK.smartfeed;

import com.fentario.OBSDK.entities.OBRecommendation;

import java.util.ArrayList;

public interface SmartFeedAdvancedListener {

    void onOutbrainRecsReceived(ArrayList<OBRecommendation> recommendations, String url);

    void smartfeedIsReadyWithRecs();

    boolean isVideoCurrentlyPlaying();
}
