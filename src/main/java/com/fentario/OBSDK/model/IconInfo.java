/*
 * Reads an icon value and its url from JSON. Each stays null unless its key holds a non-empty
 * string, so null input leaves both getters returning null.
 */
package com.fentario.OBSDK.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * This class represents an icon, it contains the icon and the icon's url.
 */
public class IconInfo extends BaseModel implements Serializable {

    private String url = null;
    private String icon = null;

    public IconInfo(JSONObject json) {
        super(json);
        if (json == null) {
            return;
        }
        // optString yields an empty string for a missing key, and the length check below keeps
        // that from replacing null.
        String tempIcon = json.optString("icon");

        if (tempIcon != null && tempIcon.length() > 0) {
            this.icon = tempIcon;
        }
        String tempUrl = json.optString("url");

        if (tempUrl != null && tempUrl.length() > 0) {
            this.url = tempUrl;
        }
    }

    public String getUrl() {
        return url;
    }

    public String getIcon() {
        return icon;
    }
}
