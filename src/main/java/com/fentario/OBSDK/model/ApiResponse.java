package com.fentario.OBSDK.model;

import org.json.JSONObject;

/**
 * This class represents the response we got from the api.
 * It reads the status, request and settings sections of the json.
 */
public class ApiResponse extends BaseModel {
    public ResponseStatus status = null;

    /**
     * A null json leaves status null.
     */
    public ApiResponse(JSONObject json) {
        super(json);
        if (json == null) {
            return;
        }
        // The exec time, request and settings values are parsed into locals and are not kept. Only
        // status is stored.
        int execTime = json.optInt("exec_time");
        JSONObject statusJson = json.optJSONObject("status");
        // A missing "status" object still yields a ResponseStatus, built from null, with empty
        // fields.
        status = new ResponseStatus(statusJson);

        JSONObject requestJson = json.optJSONObject("request");
        RequestInfo request = new RequestInfo(requestJson);

        JSONObject settingsJson = json.optJSONObject("settings");
        SettingsInfo settings = new SettingsInfo(settingsJson);
    }
}
