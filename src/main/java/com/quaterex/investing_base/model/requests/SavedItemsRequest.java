/*
 * Builds requests for saved items. Each set method writes an action string from
 * savedItemsActionType along with its own fields. The three-argument constructor fills id, type
 * and timestamp but no action.
 */
package com.quaterex.investing_base.model.requests;

import android.text.TextUtils;

import com.google.gson.JsonArray;

public class SavedItemsRequest {

	public String action;
	public String type;
	public String id;
	public JsonArray ids;
	public String timestamp;
	public String contentID;

	public void setSavedItem(String itemID, String timeStamp, String idType) {
		action = savedItemsActionType.SAVE.getAction();
		id = itemID;
		type = idType;
		// An empty or null timestamp leaves the field as it was, either null or the constructor's
		// value.
		if (!TextUtils.isEmpty(timeStamp)) {
			timestamp = timeStamp;
		}
	}

	/**
	 * Unlike setSavedItem, this assigns the timestamp even when it is null or empty.
	 */
	public void setGetSavedItems(String timeStamp) {
		action = savedItemsActionType.GET_SAVED_ITEMS.getAction();
		timestamp = timeStamp;
	}

	public void setGetSavedArticles() {
		action = savedItemsActionType.GET_SAVED_ARTICLES.getAction();
	}

	public void setGetSavedComment(String contentId) {
		action = savedItemsActionType.GET_SAVED_COMMENT.getAction();
		contentID = contentId;
	}

	/**
	 * Leaves action null, so a set method must also run before the request carries an action.
	 */
	public SavedItemsRequest(String itemID, String timeStamp, String idType) {
		id = itemID;
		type = idType;
		timestamp = timeStamp;
	}

	public SavedItemsRequest() {

	}

	public enum savedItemsActionType {
		SAVE("save"),
		GET_SAVED_COMMENT("getCommentData"),
		GET_SAVED_ITEMS("getitems"),
		DELETE("delete"),
		GET_SAVED_ARTICLES("getitemsbytype");

		private String action;

		savedItemsActionType(String action) {
			this.action = action;
		}

		public String getAction() {
			return action;
		}
	}

}
