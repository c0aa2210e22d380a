// Stand-in for the Outbrain SDK's smart-feed part, which is not in the tree (the vendored OBSDK only
// loads widgets): the kinds of rows of the feed.
package com.fentario.OBSDK.smartfeed;

public class SFItemData {

    public enum SFItemType {
        SINGLE_ITEM,
        GRID_TWO_ITEMS_IN_LINE,
        STRIP_THUMBNAIL_ITEM
    }
}
