// Stand-in for the Outbrain SDK's smart-feed part, which is not in the tree (the vendored OBSDK only
// loads widgets): one recommendation of the feed.
package com.fentario.OBSDK.entities;

public class OBRecommendation {

    private final String content;
    private final String url;
    private final boolean paid;

    public OBRecommendation(String content, String url, boolean paid) {
        this.content = content;
        this.url = url;
        this.paid = paid;
    }

    /**
     * The title shown for the recommendation.
     */
    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    /**
     * A paid recommendation leads to an outside site; an organic one to an article of the app.
     */
    public boolean isPaid() {
        return paid;
    }
}
