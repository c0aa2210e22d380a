/*
 * Reads the application's current language id once, when the request is built.
 */
package com.quaterex.investing.data.requests;

import com.quaterex.investing.InvestingApplication;

public class GetDebugReportRequest {
    public int lang_id;
    public GetDebugReportRequest(InvestingApplication mApp){
        lang_id = mApp.getLanguageId();
    }
}
