// Stand-in for the Outbrain SDK's recommendation item, which is not in the tree: one recommendation
// read from an entry of a widget response's json. No Outbrain answer is reachable here to name the
// fields, so each is read under the name of its getter.
package com.fentario.OBSDK.items;

import com.fentario.OBSDK.model.IconInfo;
import com.fentario.OBSDK.model.ImageResource;
import com.fentario.OBSDK.model.Recommendation;

import org.json.JSONObject;

public class RecommendationItem implements Recommendation {

    private final String key;
    private final String value;
    private final String content;
    private final String title;
    private final String position;
    private final boolean sponsored;
    private final boolean video;
    private final IconInfo iconInfo;
    private final ImageResource thumbnail;
    private final ImageResource image;

    public RecommendationItem(JSONObject json) {
        key = json.optString("key");
        value = json.optString("value");
        content = json.optString("content");
        title = json.optString("title");
        position = json.optString("position");
        sponsored = json.optBoolean("sponsored");
        video = json.optBoolean("video");
        iconInfo = new IconInfo(json.optJSONObject("icon"));
        thumbnail = new ImageResource(json.optJSONObject("thumbnail"));
        image = new ImageResource(json.optJSONObject("image"));
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    @Override
    public boolean isSponsored() {
        return sponsored;
    }

    @Override
    public boolean hasVideo() {
        return video;
    }

    @Override
    public IconInfo getIconInfo() {
        return iconInfo;
    }

    @Override
    public ImageResource getThumbnail() {
        return thumbnail;
    }

    @Override
    public ImageResource getImage() {
        return image;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getPosition() {
        return position;
    }
}
