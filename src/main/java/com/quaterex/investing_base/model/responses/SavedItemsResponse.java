/*
 * Maps the user's saved-items screen: status, a share URL and a list of items. Each SavedItem
 * turns itself into ContentValues for a ContentResolver insert. Column names differ from field
 * names, and numeric times are stored as strings.
 */
package com.quaterex.investing_base.model.responses;

import android.content.ContentValues;

import com.quaterex.investing_base.model.entities.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class SavedItemsResponse extends BaseResponse<ArrayList<SavedItemsResponse.data>> implements Serializable {

	private static final long serialVersionUID = 5201535597770962323L;

	public static class data {
		public String screen_ID;
		public SavedItemsData screen_data;

	}

	public static class SavedItemsData {
		public String status;
		public String shared_url;
		public ArrayList<SavedItem> data;
	}

	public static class SavedItem extends BaseEntity {
		public String item_id;
		public String lang_id;
		public String type;
		public String title;
		public String title_href;
		/**
		 * Written to the item_timestamp column.
		 */
		public long timestamp; // item_timestamp
		/**
		 * Written to the creation_timestamp column.
		 */
		public long item_timestemp;
		public String item_author;

		/**
		 * Copies seven fields. lang_id goes to item_lang_id, and title_href is not stored. Both
		 * timestamps go in as decimal strings, so a timestamp missing from the JSON stays 0 and is
		 * written as "0".
		 */
		@Override
		public ContentValues toContentValues() {
			ContentValues entityValue = new ContentValues();

			entityValue.put("item_id", item_id);
			entityValue.put("item_lang_id", lang_id);
			entityValue.put("item_title", title);
			entityValue.put("item_type", type);
			entityValue.put("item_timestamp", String.valueOf(timestamp));
			entityValue.put("creation_timestamp", String.valueOf(item_timestemp));
			entityValue.put("item_author", item_author);

			return entityValue;
		}
	}
}
