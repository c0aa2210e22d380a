// Stand-in for the Outbrain SDK's settings section of an api response, which is not in the tree;
// ApiResponse builds one from the "settings" json and reads nothing from it.
package com.fentario.OBSDK.model;

import org.json.JSONObject;

class SettingsInfo extends BaseModel {

    private final JSONObject json;

    SettingsInfo(JSONObject json) {
        super(json);
        this.json = json;
    }
}
