/*
 * Pairs an mmt_ID number with its display text.
 */
package com.quaterex.investing.data.entities;

public class ScreenData {
	public int		mmt_ID;
	public String	display_text;
}
