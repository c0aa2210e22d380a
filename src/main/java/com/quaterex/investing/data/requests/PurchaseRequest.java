/*
 * Takes a snapshot of device id, user emails, purchase token and name, language key, and purchase
 * and expiry dates from the application getters at construction. Nothing updates the fields
 * afterwards, so a new instance is needed once the purchase state changes; emails holds whatever
 * list reference getUserEmails returns.
 */
package com.quaterex.investing.data.requests;

import com.quaterex.investing.InvestingApplication;

import java.util.ArrayList;

public class PurchaseRequest {

	@SuppressWarnings("unused")
	public String unique_device_id;
	@SuppressWarnings("unused")
	public ArrayList<String> emails;
	@SuppressWarnings("unused")
	public String purchase_token;
	@SuppressWarnings("unused")
	public String purchase_name;
	@SuppressWarnings("unused")
	public String lang_iso_name;
	@SuppressWarnings("unused")
	public long purchase_date;
	@SuppressWarnings("unused")
	public long purchase_exp_date;


	public PurchaseRequest(InvestingApplication application) {

		unique_device_id = application.getAndroidId();
		emails = application.getUserEmails();
		purchase_token = application.getPurchaseToken();
		purchase_name = application.getPurchaseName();
		lang_iso_name = application.getLanguageKey();
		purchase_date = application.getPurchaseDate();
		purchase_exp_date = application.getPurchaseExpDate();
	}
}
