/*
 * Realm-persisted copy of a trade-now entity: broker, link, pixel and tracking URLs, an ID, text
 * and colours for up to two buttons, a risk text and a pair-name flag. entityToRealmObject fills
 * the object from a TradeNow and its two optional TradeNowBTN children. The getters read back
 * through the realmGet$ accessors, so a managed proxy returns stored values. getAND_T_URL is the
 * only getter that transforms its value, putting an app preference into the stored tracking URL
 * before returning it.
 */
package com.quaterex.investing_base.model.realm.realm_objects;

import android.text.TextUtils;

import com.quaterex.investingCN.R;
import com.quaterex.investing_base.BaseInvestingApplication;
import com.quaterex.investing.data.entities.TradeNow;
import com.quaterex.investing.data.entities.TradeNowBTN;

import io.realm.RealmObject;
import io.realm.com_quaterex_investing_base_model_realm_realm_objects_RealmTradeNowRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class RealmTradeNow extends RealmObject
		implements com_quaterex_investing_base_model_realm_realm_objects_RealmTradeNowRealmProxyInterface {

	/**
	 * Read and write these fields only through the realmGet$/realmSet$ methods; once Realm manages
	 * the object its proxy overrides those accessors, and direct field access would see default
	 * values instead of the stored row.
	 */
	private String ANDtradenowID;
	private String aND_Broker;
	private String aND_URL;
	private String aND_PIXEL;
	private String aND_T_URL;
	/**
	 * First-button colours and label, taken from TradeNow.AND_btn.
	 */
	private String bgcol;
	private String txtcol;
	private String text;
	/**
	 * Second-button colours and label, taken from TradeNow.AND_btn2.
	 */
	private String secondButtonBackground;
	private String secondButtonTextColor;
	private String secondButtonText;
	private String riskText;
	/**
	 * entityToRealmObject never sets this flag, so it keeps its current value (false on a new
	 * object) until setPairName is called.
	 */
	private boolean isPairName;

	/**
	 * A Realm proxy subclass must have its object context injected before any accessor runs; a
	 * plain new instance skips this and stays unmanaged.
	 */
	public RealmTradeNow() {
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
	}

	public String getAND_Broker() {
		return realmGet$aND_Broker();
	}

	/**
	 * Returns null when the stored tracking URL is null or empty. Otherwise every occurrence of
	 * the literal 777466 is replaced by the preference saved under
	 * R.string.default_traker_all_sites_cid, with an empty string passed as the fallback argument.
	 * For example, a stored "t?cid=777466" and a saved preference "X" give "t?cid=X". The stored
	 * value itself is left unchanged.
	 */
	public String getAND_T_URL(BaseInvestingApplication baseInvestingApplication) {

		if (TextUtils.isEmpty(realmGet$aND_T_URL())) {
			return null;
		} else {
			return realmGet$aND_T_URL().replace("777466", baseInvestingApplication.getPrefString(R.string.default_traker_all_sites_cid, ""));
		}

	}

	public String getAND_PIXEL() {
		return realmGet$aND_PIXEL();
	}

	public String getAND_URL() {
		return realmGet$aND_URL();
	}

	public String getANDtradenowID() {
		return realmGet$ANDtradenowID();
	}

	public String getBgcol() {
		return realmGet$bgcol();
	}

	public String getRiskText() {
		return realmGet$riskText();
	}

	public String getSecondButtonBackground() {
		return realmGet$secondButtonBackground();
	}

	public String getSecondButtonText() {
		return realmGet$secondButtonText();
	}

	public String getSecondButtonTextColor() {
		return realmGet$secondButtonTextColor();
	}

	public String getText() {
		return realmGet$text();
	}

	public String getTxtcol() {
		return realmGet$txtcol();
	}

	public boolean isPairName() {
		return realmGet$isPairName();
	}

	public void setAND_Broker(String aND_Broker) {
		realmSet$aND_Broker(aND_Broker);
	}

	public void setAND_PIXEL(String aND_PIXEL) {
		realmSet$aND_PIXEL(aND_PIXEL);
	}

	public void setAND_T_URL(String aND_T_URL) {
		realmSet$aND_T_URL(aND_T_URL);
	}

	public void setANDtradenowID(String aNDtradenowID) {
		realmSet$ANDtradenowID(aNDtradenowID);
	}

	public void setAND_URL(String aND_URL) {
		realmSet$aND_URL(aND_URL);
	}

	public void setBgcol(String bgcol) {
		realmSet$bgcol(bgcol);
	}

	public void setPairName(boolean isPairName) {
		realmSet$isPairName(isPairName);
	}

	public void setRiskText(String riskText) {
		realmSet$riskText(riskText);
	}

	public void setSecondButtonBackground(String secondButtonBackground) {
		realmSet$secondButtonBackground(secondButtonBackground);
	}

	public void setSecondButtonText(String secondButtonText) {
		realmSet$secondButtonText(secondButtonText);
	}

	public void setSecondButtonTextColor(String secondButtonTextColor) {
		realmSet$secondButtonTextColor(secondButtonTextColor);
	}

	public void setText(String text) {
		realmSet$text(text);
	}

	public void setTxtcol(String txtcol) {
		realmSet$txtcol(txtcol);
	}

	/**
	 * Prints every stored field except ANDtradenowID.
	 */
	@Override
	public String toString() {
		return "RealmTradeNow{" +
				"aND_Broker='" + realmGet$aND_Broker() + '\'' +
				", aND_URL='" + realmGet$aND_URL() + '\'' +
				", aND_PIXEL='" + realmGet$aND_PIXEL() + '\'' +
				", aND_T_URL='" + realmGet$aND_T_URL() + '\'' +
				", bgcol='" + realmGet$bgcol() + '\'' +
				", txtcol='" + realmGet$txtcol() + '\'' +
				", text='" + realmGet$text() + '\'' +
				", secondButtonBackground='" + realmGet$secondButtonBackground() + '\'' +
				", secondButtonTextColor='" + realmGet$secondButtonTextColor() + '\'' +
				", secondButtonText='" + realmGet$secondButtonText() + '\'' +
				", riskText='" + realmGet$riskText() + '\'' +
				", isPairName=" + realmGet$isPairName() +
				'}';
	}

	/**
	 * Copies a TradeNow entity into this object through the setters; on a managed object this must
	 * run inside a Realm write transaction.
	 */
	public void entityToRealmObject(TradeNow tradeNow) {
		setAND_Broker(tradeNow.AND_Broker);
		setAND_URL(tradeNow.AND_URL);
		setAND_PIXEL(tradeNow.AND_PIXEL);
		setAND_T_URL(tradeNow.AND_T_URL);
		setANDtradenowID(tradeNow.ANDtradenowID);
		// A missing first button leaves bgcol, txtcol and text untouched rather than clearing
		// them, so a reused object keeps the earlier values.
		TradeNowBTN firstButton = tradeNow.AND_btn;
		if (firstButton != null) {
			setBgcol(firstButton.bgcol);
			setTxtcol(tradeNow.AND_btn.txtcol);
			setText(tradeNow.AND_btn.text);
		}
		// The same rule holds for the second button: when AND_btn2 is null, the three
		// second-button fields keep what they held.
		TradeNowBTN secondButton = tradeNow.AND_btn2;
		if (secondButton != null) {
			setSecondButtonBackground(secondButton.bgcol);
			setSecondButtonTextColor(tradeNow.AND_btn2.txtcol);
			setSecondButtonText(tradeNow.AND_btn2.text);
		}
		// The risk text is copied from AND_RiskNew whether or not either button is present.
		setRiskText(tradeNow.AND_RiskNew);
	}

	/**
	 * Plain-field accessors required by the Realm proxy interface; a managed proxy overrides them
	 * to read from and write to the database row.
	 */
	@Override
	public String realmGet$ANDtradenowID() {
		return ANDtradenowID;
	}

	@Override
	public String realmGet$aND_Broker() {
		return aND_Broker;
	}

	@Override
	public String realmGet$aND_PIXEL() {
		return aND_PIXEL;
	}

	@Override
	public String realmGet$aND_T_URL() {
		return aND_T_URL;
	}

	@Override
	public String realmGet$aND_URL() {
		return aND_URL;
	}

	@Override
	public String realmGet$bgcol() {
		return bgcol;
	}

	@Override
	public boolean realmGet$isPairName() {
		return isPairName;
	}

	@Override
	public String realmGet$riskText() {
		return riskText;
	}

	@Override
	public String realmGet$secondButtonBackground() {
		return secondButtonBackground;
	}

	@Override
	public String realmGet$secondButtonText() {
		return secondButtonText;
	}

	@Override
	public String realmGet$secondButtonTextColor() {
		return secondButtonTextColor;
	}

	@Override
	public String realmGet$text() {
		return text;
	}

	@Override
	public String realmGet$txtcol() {
		return txtcol;
	}

	@Override
	public void realmSet$ANDtradenowID(String aNDtradenowID) {
		ANDtradenowID = aNDtradenowID;
	}

	@Override
	public void realmSet$aND_Broker(String aND_Broker) {
		this.aND_Broker = aND_Broker;
	}

	@Override
	public void realmSet$aND_PIXEL(String aND_PIXEL) {
		this.aND_PIXEL = aND_PIXEL;
	}

	@Override
	public void realmSet$aND_T_URL(String aND_T_URL) {
		this.aND_T_URL = aND_T_URL;
	}

	@Override
	public void realmSet$aND_URL(String aND_URL) {
		this.aND_URL = aND_URL;
	}

	@Override
	public void realmSet$bgcol(String bgcol) {
		this.bgcol = bgcol;
	}

	@Override
	public void realmSet$isPairName(boolean isPairName) {
		this.isPairName = isPairName;
	}

	@Override
	public void realmSet$riskText(String riskText) {
		this.riskText = riskText;
	}

	@Override
	public void realmSet$secondButtonBackground(String secondButtonBackground) {
		this.secondButtonBackground = secondButtonBackground;
	}

	@Override
	public void realmSet$secondButtonText(String secondButtonText) {
		this.secondButtonText = secondButtonText;
	}

	@Override
	public void realmSet$secondButtonTextColor(String secondButtonTextColor) {
		this.secondButtonTextColor = secondButtonTextColor;
	}

	@Override
	public void realmSet$text(String text) {
		this.text = text;
	}

	@Override
	public void realmSet$txtcol(String txtcol) {
		this.txtcol = txtcol;
	}
}
