/*
 * Holds one quote update: id, timestamp, last value, change and change percent as strings, plus
 * three ints (arrowResId, fontColor, blinkColor). The constructor never sets
 * isPremarketOrAftermarket, so it stays false until a caller assigns it.
 */
package com.quaterex.investing.data.events;

public class QuoteBlinkEvent {

	public long id;
	public long timeStamp;

	public String lastValue;
	public String changeValue;
	public String changePercent;

	public int arrowResId;
	public int fontColor;
	public int blinkColor;
	public boolean isPremarketOrAftermarket;

	public QuoteBlinkEvent(long id, long timeStamp, String lastValue, String changeValue, String changePercent, int arrowResId, int fontColor,
						   int blinkColor) {
		this.id = id;
		this.timeStamp = timeStamp;
		this.lastValue = lastValue;
		this.changeValue = changeValue;
		this.changePercent = changePercent;
		this.arrowResId = arrowResId;
		this.fontColor = fontColor;
		this.blinkColor = blinkColor;
	}
}
