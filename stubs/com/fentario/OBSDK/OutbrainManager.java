// Stand-in for the Outbrain SDK's manager behind the vendored OutbrainSdk entry points, which is not in
// the tree: it keeps the partner key, the context and the debug flag. No Outbrain service is
// reachable from here, so a widget request ends in the listener's failure callback.
package com.fentario.OBSDK;

import android.content.Context;

import com.fentario.OBSDK.core.ResponseListener;
import com.fentario.OBSDK.core.WidgetHelper;
import com.fentario.OBSDK.core.WidgetId;
import com.fentario.OBSDK.model.Recommendation;

import java.io.IOException;

public class OutbrainManager {

    private static final OutbrainManager INSTANCE = new OutbrainManager();

    private Context context;
    private String partnerKey;
    private boolean debugMode;

    public static OutbrainManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String partnerKey) {
        this.context = context;
        this.partnerKey = partnerKey;
    }

    public void loadRecommendations(WidgetId widgetId, ResponseListener responseListener) {
        SdkUtils.runOnMainThread(context, () -> responseListener.onFailure(
                new IOException("No Outbrain service is reachable for " + widgetId + " (partner " + partnerKey + ")")));
    }

    /**
     * The id of a recommendation is its key.
     */
    public String getRecommendationId(Recommendation recommendation) {
        return WidgetHelper.getKey(recommendation);
    }

    public void setDebugMode(boolean debug) {
        this.debugMode = debug;
    }

    /**
     * The version of this stand-in, not of a vendor's SDK.
     */
    public String getSdkVersion() {
        return "stand-in";
    }
}
