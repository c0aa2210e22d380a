package com.fentario.OBSDK.model;

import java.io.Serializable;

/**
 * This class represents the basic recommendation unit that returned from a widget request.
 */
public interface Recommendation extends Serializable {
    /**
     * Returns true if the recommendation is a sponsored item.
     *
     * @return whether the item is sponsored or not.
     */
    boolean isSponsored();

    /**
     * returns true if the article has a video content.
     *
     * @return whether the article contains video or not.
     */
    boolean hasVideo();

    /**
     * @return the icon information of the item.
     */
    IconInfo getIconInfo();

    /**
     * @return The thumbnail of the article, represented by an {@link ImageResource}.
     */
    ImageResource getThumbnail();

    /**
     * @return The image of the article, represented by an {@link ImageResource}.
     */
    ImageResource getImage();

    /**
     * Textual details of the recommendation. The position is returned as a String, not a number.
     */
    String getContent();

    String getTitle();

    String getPosition();
}
