/*
 * Holds one news item through public fields, with helpers that return the update timestamp and
 * interpret the partial flag.
 */
package com.quaterex.investing_base.model.entities;

public class News {

    public long news_ID;
    public String providerId;
    public String news_link;
    public String type;
    public String category;
    public String itemCategoryTags;
    public String vid_filename;
    public String third_party_url;
    public String related_image;
    public String related_image_big;
    public String news_provider_name;
    public String HEADLINE;
    public String BODY;

    public long last_updated_uts;

    public String last_updated;
    public String comments_cnt;
    public String is_partial;

    public News() {
    }

    /**
     * Returns the numeric last_updated_uts, not the text in last_updated.
     */
    public long getTimeStamp() {
        return last_updated_uts;
    }

    /**
     * The comparison ignores case, so "yes" or "YES" count as partial. A null or any other value
     * gives false.
     */
    public boolean isPartial() {
        return "Yes".equalsIgnoreCase(is_partial);
    }
}
