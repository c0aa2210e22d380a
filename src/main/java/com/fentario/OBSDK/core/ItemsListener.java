/*
 * Callback interface that receives either a loaded batch of widget responses or the exception that
 * stopped loading.
 */
package com.fentario.OBSDK.core;

import com.fentario.OBSDK.model.WidgetResponse;
import java.util.ArrayList;

public interface ItemsListener {

    void onItemsLoaded(ArrayList<WidgetResponse> items, int widgetHeight, boolean hasNext);

    void onError(Exception exception);
}
