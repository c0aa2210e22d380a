/*
 * Callback interface that receives one widget response or the failure that prevented it.
 */
package com.fentario.OBSDK.core;

import com.fentario.OBSDK.model.WidgetResponse;

public interface ResponseListener {

    void onResponse(WidgetResponse response);

    void onFailure(Exception e);
}
