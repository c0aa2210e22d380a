/*
 * Serializable value holder that describes a widget request by URL, widget id and index, and keeps
 * block id, position, limit and visibility alongside. The shorter constructors delegate to the
 * three-argument one, so index defaults to 0. Every other field is set only through its setter
 * after construction.
 */
package com.fentario.OBSDK.core;

import java.io.Serializable;

public class WidgetId implements Serializable {

    private String url;
    private String blockId;
    private int index;
    private String widgetId;
    /**
     * Position and limit start at 0 and keep that value until their setters run.
     */
    private int position = 0;
    private int limit = 0;
    /**
     * Stays false until setVisible is called.
     */
    private boolean visible;

    public WidgetId() {
        this(null, null);
    }

    public WidgetId(String url, String widgetId) {
        this(url, 0, widgetId);
    }

    public String getBlockId() {
        return blockId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getLimit() {
        return limit;
    }

    public String getUrl() {
        return url;
    }

    public String getWidgetId() {
        return widgetId;
    }

    public boolean getVisible() {
        return visible;
    }

    /**
     * Block id, position, limit and visibility are left out of this text.
     */
    public String toString() {
        return "WidgetId:" + this.getWidgetId() + "; WidgetIndex:" + this.getIndex() + "; URL:" + this.getUrl();
    }

    public WidgetId(String url, int index, String widgetId) {
        this.url = url;
        this.index = index;
        this.widgetId = widgetId;
    }

    public void setBlockId(String blockId) {
        this.blockId = blockId;
    }

    public int getIndex() {
        return index;
    }

    public void setWidgetId(String widgetId) {
        this.widgetId = widgetId;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
