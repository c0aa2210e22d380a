package com.fentario.OBSDK.model;

import org.json.JSONObject;

/**
 * This class represents the urls to report served and viewed events to.
 */
public class ReportUrls extends BaseModel{

    /**
     * Start as "" so the getters return a non-null value when the json is null.
     */
    private String servedReport = "";
    private String viewedReport = "";

    public ReportUrls(JSONObject json) {
        super(json);
        if (json == null){
            return;
        }
        // A missing key gives "" rather than null.
        servedReport = json.optString("reportServed");
        viewedReport = json.optString("reportViewed");
    }

    public String getServedReport() {
        return servedReport;
    }

    public String getViewedReport() {
        return viewedReport;
    }
}
