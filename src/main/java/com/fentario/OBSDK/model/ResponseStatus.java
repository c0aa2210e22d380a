package com.fentario.OBSDK.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * This class represents the status we got with the api response.
 * It contains information about status id,information and details.
 */
public class ResponseStatus extends BaseModel implements Serializable {
    private String content;
    private String detailed;
    private int id;

    /**
     * A null json leaves content and detailed null and id 0.
     */
    public ResponseStatus(JSONObject json) {
        super(json);
        if (json == null) {
            return;
        }
        // Missing keys give id 0 and empty strings, not null.
        this.id = json.optInt("id");
        this.content = json.optString("content");
        this.detailed = json.optString("detailed");
    }

    public String getDetailed() {
        return detailed;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "OBResponseStatus - statusId: " + id + ", content: " + content + ", details: " + detailed;
    }
}
