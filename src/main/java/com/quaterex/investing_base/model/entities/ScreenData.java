/*
 * Plain pair of a display text and an integer id, with no logic.
 */
package com.quaterex.investing_base.model.entities;

public class ScreenData {
	public String display_text;
	public int mmt_ID;
}
