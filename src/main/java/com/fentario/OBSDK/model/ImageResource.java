/*
 * Reads an image url, width and height from JSON and compares images by all three values. With
 * null JSON, url stays null and both sizes stay zero. With missing keys, url becomes an empty
 * string and both sizes are zero.
 */
package com.fentario.OBSDK.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * This class represents an image of the article.
 * It contains the image url and the width and the height of the image.
 */
public class ImageResource extends BaseModel implements Serializable {
    private String url;
    private int width = 0;
    private int height = 0;

    public ImageResource(JSONObject json) {
        super(json);
        if (json == null){
            return;
        }
        this.url = json.optString("url");
        this.width = json.optInt("width");
        this.height = json.optInt("height");
    }

    public int getHeight() {
        return height;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    /**
     * The getClass check means an instance of a subclass never equals an ImageResource, even when
     * url and sizes match.
     */
    @Override
    public boolean equals(Object o){
        if(this == o)
            return true;

        if(o == null)
            return false;

        if(ImageResource.class != o.getClass())
            return false;

        ImageResource that = (ImageResource) o;

        return (this.width == that.width &&
                this.height == that.height &&
                url.equals(that.url));
    }

    @Override
    public int hashCode(){
        // Combines the fields with the usual 31 multiplier over the same three fields that equals
        // compares. For example, url hash h, width 2 and height 3 give (h*31+2)*31+3.
        int hash = 0;
        hash = hash * 31 + url.hashCode();
        hash = hash * 31 + width;
        hash = hash * 31 + height;

        return hash;
    }
}
