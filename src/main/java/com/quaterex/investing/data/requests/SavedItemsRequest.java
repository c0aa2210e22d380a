/*
 * Builds saved-items requests: a setter stamps an action from savedItemsActionType and fills the
 * id, type, timestamp or content id it needs, leaving other fields as they were.
 */
package com.quaterex.investing.data.requests;

import android.text.TextUtils;

import com.google.gson.JsonArray;

public class SavedItemsRequest {

	public String id;
	public String type;
	public String timestamp;
	public JsonArray ids;
	public String action;
	public String contentID;

	public SavedItemsRequest() {
	}

	/**
	 * Leaves action null, so one of the setters must still run to choose the action.
	 */
	public SavedItemsRequest(String id, String timestamp, String type) {
		this.id = id;
		this.type = type;
		this.timestamp = timestamp;
	}

	public void setGetSavedItems(String nextRequestDate) {
		action = savedItemsActionType.GET_SAVED_ITEMS.getAction();
		// Assigned even when null, unlike setSavedItem, which keeps an existing timestamp.
		timestamp = nextRequestDate;
	}

	public void setGetSavedArticles() {
		action = savedItemsActionType.GET_SAVED_ARTICLES.getAction();
	}

	public void setGetSavedComment(String commentId) {
		action = savedItemsActionType.GET_SAVED_COMMENT.getAction();
		contentID = commentId;
	}

	public void setSavedItem(String itemId, String nextRequestDate, String type) {
		action = savedItemsActionType.SAVE.getAction();
		id = itemId;
		this.type = type;

		// TextUtils.isEmpty treats null and "" alike, so either keeps any timestamp set earlier,
		// e.g. by the three-argument constructor.
		if (!TextUtils.isEmpty(nextRequestDate)) {
			timestamp = nextRequestDate;
		}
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
