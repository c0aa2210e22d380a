/*
 * Holds eight values set in one constructor; the false initializers on the flags are always
 * overwritten there, so every field comes from the arguments.
 */
package com.quaterex.investing.data.requests;

public class TpRequest {

	public long itemId;
	public String type;
	public boolean isPush = false;
	public boolean isDeepLink = false;
	public int langId;
	public boolean isAlert = false;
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
