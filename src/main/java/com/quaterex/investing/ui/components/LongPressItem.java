/*
 * A holder that pairs a list position and display text with the click listener for that entry; all
 * three are set only in the constructor.
 */
package com.quaterex.investing.ui.components;

import android.view.View;

public class LongPressItem {

	private String text;
	private View.OnClickListener listener;
	private int position;

	public LongPressItem(int position, String text, View.OnClickListener listener) {
		this.position = position;
		this.text = text;
		this.listener = listener;
	}

	public View.OnClickListener getListener() {
		return listener;
	}

	public int getPosition() {
		return position;
	}

	public String getText() {
		return text;
	}

}
