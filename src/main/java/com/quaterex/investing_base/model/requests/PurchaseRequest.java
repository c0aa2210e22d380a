/*
 * Copies the device id, user emails, language and purchase details (token, name, purchase and
 * expiry dates) from the application object in one constructor.
 */
package com.quaterex.investing_base.model.requests;

import com.quaterex.investing_base.BaseInvestingApplication;

import java.util.ArrayList;

public class PurchaseRequest {
    public String unique_device_id;
    public ArrayList<String> emails;
    public String purchase_token;
    public String purchase_name;
    public String lang_iso_name;
    /**
     * Both dates are copied as the long values the application returns, with no unit conversion
     * here.
     */
    public long purchase_date;
    public long purchase_exp_date;

    public PurchaseRequest(BaseInvestingApplication app){
        this.unique_device_id = app.getAndroidId();
        this.emails = app.getUserEmails();
        this.purchase_token=app.getPurchaseToken();
        this.purchase_name=app.getPurchaseName();
        this.lang_iso_name=app.getLanguageKey();
        this.purchase_date=app.getPurchaseDate();
        this.purchase_exp_date=app.getPurchaseExpDate();
    }

}
