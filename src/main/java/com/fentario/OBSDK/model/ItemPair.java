package com.fentario.OBSDK.model;

import com.fentario.OBSDK.items.FeedItem;

/**
 * This class keeps a pair, from item to it's original response.
 */
public class ItemPair {
    /**
     * Links a feed item to the widget response it came from. The source cannot be reassigned.
     */
    private FeedItem item;
    private final WidgetResponse source;

    public ItemPair(FeedItem item, WidgetResponse source){
        this.item = item;
        this.source  = source;
    }

    public FeedItem getItem() {
        return item;
    }

    public WidgetResponse getSource() {
        return source;
    }
}
