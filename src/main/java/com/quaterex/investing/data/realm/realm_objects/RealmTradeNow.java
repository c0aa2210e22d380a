/*
 * Holds a Realm-persisted, flattened copy of a TradeNow entity. entityToRealmObject copies the
 * entity's top-level strings directly and spreads its two optional nested button objects into
 * three flat fields each. The tracking URL is kept raw and is only rewritten when it is read
 * through getAND_T_URL, using a value from the app's preferences. isPairName is never set from the
 * entity; it changes only through its own setter.
 */
package com.quaterex.investing.data.realm.realm_objects;

import android.text.TextUtils;

import com.quaterex.investing.InvestingApplication;
import com.quaterex.investing.data.entities.TradeNow;
import com.quaterex.investingCN.R;

import io.realm.RealmObject;

public class RealmTradeNow extends RealmObject {

	private String aND_Broker;

	private String aND_URL;

	private String aND_PIXEL;

	private String aND_T_URL;

	private String bgcol;

	private String txtcol;

	private boolean isPairName;

	private String text;

	private String secondButtonBackground;

	private String secondButtonTextColor;

	private String secondButtonText;

	private String riskText;

	private String ANDtradenowID;

	private String unitId;

	public RealmTradeNow() {
	}


	/**
	 * Every top-level field is assigned without a null check, so a null value in the entity clears
	 * what was stored before. The button fields are assigned only when their source object exists.
	 * A null entity throws NullPointerException on the first line.
	 */
	public void entityToRealmObject(TradeNow entity) {
		setAND_Broker(entity.AND_Broker);
		setAND_URL(entity.AND_URL);
		setAND_PIXEL(entity.AND_PIXEL);
		setAND_T_URL(entity.AND_T_URL);
		setANDtradenowID(entity.ANDtradenowID);
		setUnitId(entity.unitId);

		// When AND_btn is null, bgcol, txtcol and text keep their earlier values, which are null
		// on a fresh object. The same applies to AND_btn2 and the three second-button fields
		// below.
		if (entity.AND_btn != null) {
			setBgcol(entity.AND_btn.bgcol);
			setTxtcol(entity.AND_btn.txtcol);
			setText(entity.AND_btn.text);
		}

		if (entity.AND_btn2 != null) {
			setSecondButtonBackground(entity.AND_btn2.bgcol);
			setSecondButtonTextColor(entity.AND_btn2.txtcol);
			setSecondButtonText(entity.AND_btn2.text);
		}

		setRiskText(entity.AND_RiskNew);
	}

	public String getAND_Broker() {
		return aND_Broker;
	}


	public String getAND_URL() {
		return aND_URL;
	}


	public String getANDtradenowID() {
		return ANDtradenowID;
	}

	public String getUnitId() {
		return unitId;
	}


	public void setUnitId(String unitId) {
		this.unitId = unitId;
	}

	public String getAND_PIXEL() {
		return aND_PIXEL;
	}


	/**
	 * Returns null when the stored URL is null or empty, so callers must handle null.
	 * String.replace swaps every literal occurrence and leaves the stored field unchanged. The
	 * preference is read on each call, so a changed preference takes effect without rewriting the
	 * row.
	 */
	public String getAND_T_URL(InvestingApplication investingApplication) {
		if (TextUtils.isEmpty(aND_T_URL)) {
			return null;
		}
		// Replaces the default tracker campaign id with the one stored in the app's preferences
		return aND_T_URL.replace("777466", investingApplication.getPrefString(R.string.default_traker_all_sites_cid, ""));
	}


	public String getBgcol() {
		return bgcol;
	}


	public void setBgcol(String bgcol) {
		this.bgcol = bgcol;
	}


	public String getTxtcol() {
		return txtcol;
	}


	public void setTxtcol(String txtcol) {
		this.txtcol = txtcol;
	}

	public String getText() {
		return text;
	}

	public String getSecondButtonBackground() {
		return secondButtonBackground;
	}

	public void setSecondButtonBackground(String secondButtonBackground) {
		this.secondButtonBackground = secondButtonBackground;
	}

	public String getSecondButtonTextColor() {
		return secondButtonTextColor;
	}

	public void setSecondButtonTextColor(String secondButtonTextColor) {
		this.secondButtonTextColor = secondButtonTextColor;
	}

	public String getSecondButtonText() {
		return secondButtonText;
	}

	public void setSecondButtonText(String secondButtonText) {
		this.secondButtonText = secondButtonText;
	}

	public String getRiskText() {
		return riskText;
	}

	public void setRiskText(String riskText) {
		this.riskText = riskText;
	}


	public void setText(String text) {
		this.text = text;
	}


	public void setANDtradenowID(String ANDtradenowID) {
		this.ANDtradenowID = ANDtradenowID;
	}


	public void setAND_T_URL(String aND_T_URL) {
		this.aND_T_URL = aND_T_URL;
	}


	public void setAND_Broker(String aND_Broker) {
		this.aND_Broker = aND_Broker;
	}


	public void setAND_PIXEL(String aND_PIXEL) {
		this.aND_PIXEL = aND_PIXEL;
	}


	public void setAND_URL(String aND_URL) {
		this.aND_URL = aND_URL;
	}

	public boolean isPairName() {
		return isPairName;
	}

	public void setPairName(boolean pairName) {
		isPairName = pairName;
	}

	/**
	 * The output lists every field except ANDtradenowID and unitId.
	 */
	@Override
	public String
	toString() {
		return "RealmTradeNow{" +
				"aND_Broker='" + aND_Broker + '\'' +
				", aND_URL='" + aND_URL + '\'' +
				", aND_PIXEL='" + aND_PIXEL + '\'' +
				", aND_T_URL='" + aND_T_URL + '\'' +
				", bgcol='" + bgcol + '\'' +
				", txtcol='" + txtcol + '\'' +
				", text='" + text + '\'' +
				", secondButtonBackground='" + secondButtonBackground + '\'' +
				", secondButtonTextColor='" + secondButtonTextColor + '\'' +
				", secondButtonText='" + secondButtonText + '\'' +
				", riskText='" + riskText + '\'' +
				", isPairName=" + isPairName +
				'}';
	}
}
