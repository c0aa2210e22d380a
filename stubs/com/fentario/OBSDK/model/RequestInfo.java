// Stand-in for the Outbrain SDK's request section of an api response, which is not in the tree;
// ApiResponse builds one from the "request" json and reads nothing from it.
package com.fentario.OBSDK.model;

import org.json.JSONObject;

class RequestInfo extends BaseModel {

    private final JSONObject json;

    RequestInfo(JSONObject json) {
        super(json);
        this.json = json;
    }
}
