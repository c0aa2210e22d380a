package com.quaterex.investing.ui.components;

import android.view.View.OnClickListener;

/**
 * A class use to store a single item in POPUP menu
 */
public class PopupItemObject {

	private int imageResourceId;
	private String itemText;
	private OnClickListener itemListener;
	private int textColorRes;
	boolean textFirst;

	/**
	 * basic constructor
	 * @param imageResourceId top image id
	 * @param itemText text to show
	 * @param itemListener on click listener
	 */
	public PopupItemObject(int imageResourceId, String itemText, OnClickListener itemListener) {
		// textFirst stays false with this constructor.
		super();
		this.imageResourceId = imageResourceId;
		this.itemText = itemText;
		this.itemListener = itemListener;
		textColorRes = 0;
	}

	/**
	 * Explicit constructor
	 * @param imageResourceId top image id
	 * @param itemText text to show
	 * @param textColorRes font color for the item text
	 * @param itemListener on click listener
	 */
	public PopupItemObject(int imageResourceId, String itemText, int textColorRes, OnClickListener itemListener) {
		super();
		this.imageResourceId = imageResourceId;
		this.itemText = itemText;
		this.textColorRes = textColorRes;
		this.itemListener = itemListener;
	}

	/**
	 * basic constructor
	 * @param imageResourceId top image id
	 * @param itemText text to show
	 * @param itemListener on click listener
	 * @param textFirst boolean indicating if the node text comes first
	 */
	public PopupItemObject(int imageResourceId, String itemText, OnClickListener itemListener,boolean textFirst) {
		// textColorRes stays at its default of 0 with this constructor.
		super();
		this.imageResourceId = imageResourceId;
		this.itemText = itemText;
		this.itemListener = itemListener;
		this.textFirst = textFirst;
	}

	/**
	 * Return image res id
	 * @return imageResourceId
	 */
	public int getImageResourceId() {
		return imageResourceId;
	}

	/**
	 * Return item listener
	 * @return itemListener
	 */
	public OnClickListener getItemListener() {
		return itemListener;
	}

	/**
	 * Returns text of the item
	 * @return itemText
	 */
	public String getItemText() {
		return itemText;
	}

	/**
	 * Returns item resource id of the text color
	 * @return textColor
	 */
	public int getTextColorRes() {
		return textColorRes;
	}

	/**
	 * set image to resources id
	 * @param imageResourceId image id
	 */
	public void setImageResourceId(int imageResourceId) {
		this.imageResourceId = imageResourceId;
	}

	/**
	 * Returns boolean indicating if the node text comes first
	 * @return textFirst
	 */
	public boolean isTextFirst() {
		return textFirst;
	}
}
