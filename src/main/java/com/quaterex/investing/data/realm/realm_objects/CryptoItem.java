/*
 * Persists one cryptocurrency listing as a Realm row keyed by a string id. All display values are
 * kept as strings exactly as set, so no number parsing or formatting happens here. Getters and
 * setters are plain pass-throughs, except market cap and volume. Those two are stored raw and run
 * through Android's HTML parser on every read, so any markup or entities come back as plain text.
 */
package com.quaterex.investing.data.realm.realm_objects;

import android.text.Html;
import android.text.TextUtils;

import com.quaterex.investing.data.realm.InvestingPrimaryKey;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class CryptoItem extends RealmObject {

	/**
	 * Realm primary key, so it must be unique among stored CryptoItem rows and set before the
	 * object is first saved.
	 */
	@PrimaryKey
	@InvestingPrimaryKey
	private String id;
	/**
	 * Plain int that defaults to 0 when never set.
	 */
	private int order;
	private String pairId;
	private String name;
	private String countryId;
	private String symbol;
	/**
	 * Both prices stay strings, so callers get back exactly the text that was stored, with no
	 * rounding or locale handling.
	 */
	private String priceUsd;
	private String priceBtc;
	private String marketCap;
	private String volume;
	private String totalVolume;
	private String change1d;
	/**
	 * Kept as given and paired with change1d; the same holds for change7dColor and change7d.
	 */
	private String change1dColor;
	private String change7d;
	private String change7dColor;
	private String flagUrl;

	public CryptoItem() {

	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public String getPairId() {
		return pairId;
	}

	public void setPairId(String pairId) {
		this.pairId = pairId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCountryId() {
		return countryId;
	}

	public void setCountryId(String countryId) {
		this.countryId = countryId;
	}

	public String getSymbol() {
		return symbol;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	public String getPriceUsd() {
		return priceUsd;
	}

	public void setPriceUsd(String priceUsd) {
		this.priceUsd = priceUsd;
	}

	public String getPriceBtc() {
		return priceBtc;
	}

	public void setPriceBtc(String priceBtc) {
		this.priceBtc = priceBtc;
	}

	public String getMarketCap() {
		// Null and "" are returned unchanged, which keeps Html.fromHtml from ever seeing a null.
		// Any other value is parsed as HTML, so "A &amp; B" is returned as "A & B".
		return TextUtils.isEmpty(marketCap) ? marketCap : Html.fromHtml(marketCap).toString();
	}

	public void setMarketCap(String marketCap) {
		this.marketCap = marketCap;
	}

	public String getVolume() {
		// Same HTML treatment as getMarketCap. By contrast, totalVolume below is returned raw.
		return TextUtils.isEmpty(volume) ? volume : Html.fromHtml(volume).toString();
	}

	public void setVolume(String volume) {
		this.volume = volume;
	}

	public String getTotalVolume() {
		return totalVolume;
	}

	public void setTotalVolume(String totalVolume) {
		this.totalVolume = totalVolume;
	}

	public String getChange1d() {
		return change1d;
	}

	public void setChange1d(String change1d) {
		this.change1d = change1d;
	}

	public String getChange1dColor() {
		return change1dColor;
	}

	public void setChange1dColor(String change1dColor) {
		this.change1dColor = change1dColor;
	}

	public String getChange7d() {
		return change7d;
	}

	public void setChange7d(String change7d) {
		this.change7d = change7d;
	}

	public String getChange7dColor() {
		return change7dColor;
	}

	public void setChange7dColor(String change7dColor) {
		this.change7dColor = change7dColor;
	}

	public String getFlagUrl() {
		return flagUrl;
	}

	public void setFlagUrl(String flagUrl) {
		this.flagUrl = flagUrl;
	}
}
