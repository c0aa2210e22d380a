/*
 * Turns raw response text into model objects. Widget responses are parsed directly. Error details
 * first lose their wrapper, and malformed JSON in them yields null.
 */
package com.fentario.OBSDK.core;

import com.fentario.OBSDK.model.ApiResponse;
import com.fentario.OBSDK.model.WidgetResponse;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseParser {

    public static WidgetResponse parseWidgetResponse(String response, WidgetId widgetId) throws JSONException {

        // A JSONException is passed to the caller when the text is not a JSON object.
        final JSONObject jsonResponse = new JSONObject(response);
        // optJSONObject returns null when there is no "response" object, so WidgetResponse may be
        // built from null.
        final JSONObject responseObj = jsonResponse.optJSONObject("response");
        return new WidgetResponse(responseObj, widgetId);
    }

    // Removes the JSONP-style "outbrain.returnedError(...)" wrapper around an error payload
    private static String stripWrapper(String response) {
        return response.replace("outbrain.returnedError(", "").replace("})", "}");
    }

    public static ApiResponse parseDetails(String response) {
        try {
            String strippedResponse = stripWrapper(response);
            final JSONObject jsonResponse = new JSONObject(strippedResponse);
            final JSONObject responseObj = jsonResponse.optJSONObject("response");
            return new ApiResponse(responseObj);
        } catch (JSONException e) {
            return null;
        }
    }
}
