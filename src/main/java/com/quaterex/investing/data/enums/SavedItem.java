/*
 * Serializable record of one saved item; fields are set only by the constructor, whose argument
 * order is timestamp, creation timestamp, item ID, language ID, title, author, type.
 */
package com.quaterex.investing.data.enums;

import java.io.Serializable;

public class SavedItem implements Serializable {

    private String itemId;
    private long timestamp;
    private long creationTimestamp;
    private String langId;
    private String title;
    private SavedItemsFilterEnum type;
    private String author;

    public SavedItem(long timestamp, long creationTimestamp, String itemId, String langId, String title, String author, SavedItemsFilterEnum type) {
        this.timestamp = timestamp;
        this.creationTimestamp = creationTimestamp;
        this.itemId = itemId;
        this.langId = langId;
        this.title = title;
        this.author = author;
        this.type = type;
    }

    public String getAuthor() {
        return author;
    }

    public long getCreationTimestamp() {
        return creationTimestamp;
    }

    public String getItemId() {
        return itemId;
    }

    /**
     * langId is kept as a string and parsed on each call, so a non-numeric or null value throws
     * NumberFormatException here rather than at construction.
     */
    public int getLangId() {
        return Integer.parseInt(langId);
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getTitle() {
        return title;
    }

    public SavedItemsFilterEnum getType() {
        return type;
    }

}
