/*
 * Works like the product ids request, except that the caller chooses the action; the device id
 * comes from the application, and the account list is kept as passed.
 */
package com.quaterex.investing.data.requests;

import com.quaterex.investing.InvestingApplication;

import java.util.ArrayList;

public class BonusInfoRequest {

    String action, unique_device_id;
    ArrayList<String> google_accounts;

    public BonusInfoRequest(InvestingApplication investingApplication, ArrayList<String> google_accounts, String action) {
        this.action = action;
        unique_device_id = investingApplication.getAndroidId();
        this.google_accounts = google_accounts;
    }
}
