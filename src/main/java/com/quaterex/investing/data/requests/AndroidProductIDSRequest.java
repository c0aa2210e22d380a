/*
 * Builds a request for product ids: the action name is fixed, the device id is read from the
 * application, and the caller's account list is kept as given.
 */
package com.quaterex.investing.data.requests;

import com.quaterex.investing.InvestingApplication;

import java.util.ArrayList;

public class AndroidProductIDSRequest {

    String action = "get_android_product_ids_v2";
    String unique_device_id;
    ArrayList<String> google_accounts;

    public AndroidProductIDSRequest(InvestingApplication investingApplication, ArrayList<String> google_accounts) {
        unique_device_id = investingApplication.getAndroidId();
        this.google_accounts = google_accounts;
    }
}
