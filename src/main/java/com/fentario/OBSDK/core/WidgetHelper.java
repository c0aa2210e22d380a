/*
 * Reads a recommendation's key and value by casting it to RecommendationItem, so any other
 * Recommendation implementation throws ClassCastException.
 */
package com.fentario.OBSDK.core;

import com.fentario.OBSDK.items.RecommendationItem;
import com.fentario.OBSDK.model.Recommendation;

public class WidgetHelper {

    public static String getKey(Recommendation rec) {
        return ((RecommendationItem) rec).getKey();
    }

    public static String getValue(Recommendation rec) {
        return ((RecommendationItem) rec).getValue();
    }

}
