/*
 * Pairs a numeric id with the text shown for a bottom menu entry.
 */
package com.quaterex.investing.data.entities;

public class BottomMenuItem {

    public int mmt_ID;
    public String display_text_menu;
}
