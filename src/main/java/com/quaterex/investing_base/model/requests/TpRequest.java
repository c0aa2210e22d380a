/*
 * Holds one item reference (id, type, pair, language and screen ids) with flags for the push,
 * deep-link and alert cases.
 */
package com.quaterex.investing_base.model.requests;

public class TpRequest {
	public String type;
	public long itemId;
	/**
	 * The constructor overwrites these false defaults.
	 */
	public boolean isPush = false;
	public boolean isDeepLink = false;
	public boolean isAlert = false;
	public int langId;
	public int screenId;
	public long pairId;

	public TpRequest(long itemId, String type, boolean isPush, boolean isDeepLink, int langId, boolean isAlert, int screenId, long pairId) {
		this.itemId = itemId;
		this.type = type;
		this.isPush = isPush;
		this.isDeepLink = isDeepLink;
		this.langId = langId;
		this.isAlert = isAlert;
		this.screenId = screenId;
		this.pairId = pairId;
	}
}
