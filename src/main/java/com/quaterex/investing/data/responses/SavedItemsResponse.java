/*
 * Saved items payload: screen entries with a shared URL, a status and SavedItem rows that convert
 * to ContentValues for storage.
 */
package com.quaterex.investing.data.responses;

import android.content.ContentValues;

import com.quaterex.investing.data.entities.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class SavedItemsResponse extends BaseResponse<ArrayList<SavedItemsResponse.data>> implements Serializable {

	private static final long serialVersionUID = 5201535597770962323L;

	public static class data {

		public String             screen_ID;
		public SavedItemsData     screen_data;
	}

	public static class SavedItemsData {

		public String             shared_url;
		public ArrayList<SavedItem> data;
		public String status;
	}

	/**
	 * title_href is read but is not part of the stored ContentValues.
	 */
	public static class SavedItem extends BaseEntity {

		public String item_id;
		public String lang_id;
		public String title;
		public String title_href;
		public long timestamp;
		public String type;
		public long item_timestemp;
		public String item_author;

		/**
		 * method extract ContentValues from the SavedItem
		 */
		@Override
		public ContentValues toContentValues() {
			ContentValues contentValues = new ContentValues();
			contentValues.put("item_id", item_id);
			contentValues.put("item_lang_id", lang_id);
			contentValues.put("item_title", title);
			contentValues.put("item_type", type);
			contentValues.put("item_timestamp", String.valueOf(timestamp));
			contentValues.put("creation_timestamp", String.valueOf(item_timestemp));
			contentValues.put("item_author", item_author);
			return contentValues;
		}
	}
}
