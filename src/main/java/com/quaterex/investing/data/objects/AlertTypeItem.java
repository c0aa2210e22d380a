/*
 * Holds a text string together with an integer type id.
 */
package com.quaterex.investing.data.objects;

public class AlertTypeItem {

	public String	text;
	public int		typeId;

	public AlertTypeItem(String pText, int pTypeId) {
		this.text = pText;
		this.typeId = pTypeId;
	}
}
