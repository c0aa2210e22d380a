// Stand-in for the Outbrain SDK's widget response, which is not in the tree: the "response" part of
// a widget request's answer, kept with the widget it was asked for.
package com.fentario.OBSDK.model;

import com.fentario.OBSDK.core.WidgetId;

import org.json.JSONObject;

public class WidgetResponse extends BaseModel {

    private final JSONObject json;
    private final WidgetId widgetId;

    public WidgetResponse(JSONObject json, WidgetId widgetId) {
        super(json);
        this.json = json;
        this.widgetId = widgetId;
    }
}
