/*
 * Realm model for one sentiment call on a trading pair, keyed by id. It holds the pair, call type,
 * status, open and close rates, change and its color, an analytics value, a bear vote count, and
 * start and end times. It is also Serializable. The plain setters for startDate and endDate
 * multiply by 1000, while the realmSet$ accessors store the value unchanged. getTypeTranslated
 * turns the call type into a localized label through MetaDataHelper.
 */
package com.quaterex.investing.data.realm.realm_objects.data_objects;

import com.quaterex.investing.data.content_provider.MetaDataHelper;
import com.quaterex.investing.data.realm.InvestingPrimaryKey;
import com.quaterex.investingCN.R;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_quaterex_investing_data_realm_realm_objects_data_objects_SentimentRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;

public class Sentiment extends RealmObject implements Serializable,
		com_quaterex_investing_data_realm_realm_objects_data_objects_SentimentRealmProxyInterface {

	/**
	 * Realm keeps id unique among Sentiment rows.
	 */
	@InvestingPrimaryKey @PrimaryKey
    private String id;
	private String pairName;
	private String callType;
	private String pairId;
	private String pairType;
	private String status;
	private String change;
	private String changeColor;
	private String openRate;
    private String closeRate;
    private String analyticsValue;
	private int bearVotes;
	/**
	 * After setStartDate or setEndDate these hold milliseconds; for example, 90 passed in is
	 * stored as 90000.
	 */
	private long startDate;
	private long endDate;

	public Sentiment() {
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
	}

	public String getAnalyticsValue() {
		return analyticsValue;
	}

	public int getBearVotes() {
		return bearVotes;
	}


	public String getCallType() {
		return callType;
	}

	public String getChange() {
		return change;
	}

	public String getChangeColor() {
		return changeColor;
	}

	public String getCloseRate() {
		return closeRate;
	}

	public long getEndDate() {
		return endDate;
	}

	public String getId() {
		return id;
	}

	public String getOpenRate() {
		return openRate;
	}

	public String getPairId() {
		return pairId;
	}

	public String getPairName() {
		return pairName;
	}

	public String getPairType() {
		return pairType;
	}

	public long getStartDate() {
		return startDate;
	}

	public String getStatus() {
		return status;
	}

	/**
	 * Compares the call type to "bullish" ignoring case, so "Bullish" and "BULLISH" both give the
	 * R.string.bullish term. Every other value falls back to the R.string.bearish term.
	 */
	public String getTypeTranslated(MetaDataHelper meta) {
		if (getCallType().equalsIgnoreCase("bullish")) {
			return meta.getTerm(R.string.bullish);
		} else {
			return meta.getTerm(R.string.bearish);
		}
	}

	public void setAnalyticsValue(String analyticsValue) {
		this.analyticsValue = analyticsValue;
	}

	public void setBearVotes(int bearVotes) {
		this.bearVotes = bearVotes;
	}

	public void setCallType(String callType) {
		this.callType = callType;
	}

	public void setChange(String change) {
		this.change = change;
	}

	public void setChangeColor(String changeColor) {
		this.changeColor = changeColor;
	}

	public void setCloseRate(String closeRate) {
		this.closeRate = closeRate;
	}

	public void setEndDate(long endDate) { // seconds in, stored as milliseconds
		// The multiplication is done in long arithmetic, so 1700 becomes 1700000 with no int
		// overflow.
		this.endDate = endDate * 1000;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setOpenRate(String openRate) {
		this.openRate = openRate;
	}

	public void setPairId(String pairId) {
		this.pairId = pairId;
	}

	public void setPairName(String pairName) {
		this.pairName = pairName;
	}

	public void setPairType(String pairType) {
		this.pairType = pairType;
	}

	public void setStartDate(long startDate) { // seconds in, stored as milliseconds
		this.startDate = startDate * 1000;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * These accessors implement Realm's proxy interface; on an unmanaged instance they read and
	 * write the fields directly.
	 */
	@Override
	public String realmGet$analyticsValue() {
		return analyticsValue;
	}

	@Override
	public int realmGet$bearVotes() {
		return bearVotes;
	}

	@Override
	public String realmGet$callType() {
		return callType;
	}

	@Override
	public String realmGet$change() {
		return change;
	}

	@Override
	public String realmGet$changeColor() {
		return changeColor;
	}

	@Override
	public String realmGet$closeRate() {
		return closeRate;
	}

	@Override
	public long realmGet$endDate() {
		return endDate;
	}

	@Override
	public String realmGet$id() {
		return id;
	}

	@Override
	public String realmGet$openRate() {
		return openRate;
	}

	@Override
	public String realmGet$pairId() {
		return pairId;
	}

	@Override
	public String realmGet$pairName() {
		return pairName;
	}

	@Override
	public String realmGet$pairType() {
		return pairType;
	}

	@Override
	public long realmGet$startDate() {
		return startDate;
	}

	@Override
	public String realmGet$status() {
		return status;
	}

	@Override
	public void realmSet$analyticsValue(String analyticsValue) {
		this.analyticsValue = analyticsValue;
	}

	@Override
	public void realmSet$bearVotes(int bearVotes) {
		this.bearVotes = bearVotes;
	}

	@Override
	public void realmSet$callType(String callType) {
		this.callType = callType;
	}

	@Override
	public void realmSet$change(String change) {
		this.change = change;
	}

	@Override
	public void realmSet$changeColor(String changeColor) {
		this.changeColor = changeColor;
	}

	@Override
	public void realmSet$closeRate(String closeRate) {
		this.closeRate = closeRate;
	}

	/**
	 * Unlike setEndDate, this stores the value as given, with no multiplication by 1000.
	 */
	@Override
	public void realmSet$endDate(long endDate) {
		this.endDate = endDate;
	}

	@Override
	public void realmSet$id(String id) {
		this.id = id;
	}

	@Override
	public void realmSet$openRate(String openRate) {
		this.openRate = openRate;
	}

	@Override
	public void realmSet$pairId(String pairId) {
		this.pairId = pairId;
	}

	@Override
	public void realmSet$pairName(String pairName) {
		this.pairName = pairName;
	}

	@Override
	public void realmSet$pairType(String pairType) {
		this.pairType = pairType;
	}

	/**
	 * Unlike setStartDate, this stores the value as given, with no multiplication by 1000.
	 */
	@Override
	public void realmSet$startDate(long startDate) {
		this.startDate = startDate;
	}

	@Override
	public void realmSet$status(String status) {
		this.status = status;
	}
}
