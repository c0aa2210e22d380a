/*
 * Static facade over the OutbrainManager singleton. Each call fetches the instance and forwards
 * its arguments unchanged, returning the manager's result where there is one. init takes a Context
 * and a partner key; the other calls take no context.
 */
package com.fentario.OBSDK;

import android.content.Context;

import com.fentario.OBSDK.core.ResponseListener;
import com.fentario.OBSDK.core.WidgetId;
import com.fentario.OBSDK.model.Recommendation;

public class OutbrainSdk {

    public static void init(Context context, String partnerKey) {
        // Calls getApplicationContext() on the argument, so a null context throws
        // NullPointerException here, before the manager is reached.
        OutbrainManager.getInstance().init(context.getApplicationContext(), partnerKey);
    }

    public static void loadRecommendations(WidgetId widgetId, final ResponseListener responseListener) {
        OutbrainManager.getInstance().loadRecommendations(widgetId, responseListener);
    }

    public static String getRecommendationId(Recommendation recommendation) {
        return OutbrainManager.getInstance().getRecommendationId(recommendation);
    }

    public static void setDebugMode(boolean debug) {
        OutbrainManager.getInstance().setDebugMode(debug);
    }

    public static String getSdkVersion() {
        return OutbrainManager.getInstance().getSdkVersion();
    }
}
