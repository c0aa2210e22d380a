/*
 * Pairs an int mmt_ID with a display_text_menu string, with no behavior.
 */
package com.quaterex.investing_base.model.entities;

public class BottomMenuItem {

	public int mmt_ID;
	public String display_text_menu;
}
