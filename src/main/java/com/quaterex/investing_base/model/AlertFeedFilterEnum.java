/*
 * Maps each alert feed filter to a short string code, which getShortVal returns unchanged.
 */
package com.quaterex.investing_base.model;

public enum AlertFeedFilterEnum {
    INSTRUMENT_ALERT("quotes"),
    EVENT_ALERT("ec"),
    ANALYSIS_EVENT("articles"),
    EARNINGS_EVENT("earnings"),
    WEBINARS_ALERT("webinars");

    private String mShortVal;

    private AlertFeedFilterEnum(String shorterVal){
        mShortVal = shorterVal;
    }

    public String getShortVal(){
        return mShortVal;
    }
}
