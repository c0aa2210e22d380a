/*
 * Maps a news search response to a list of News items. toRealmObject copies a subset of each item
 * into a RealmNews for local storage.
 */
package com.quaterex.investing_base.model.responses;

import com.quaterex.investing.data.realm.realm_objects.RealmNews;

import java.io.Serializable;
import java.util.ArrayList;

public class NewsSearchResultResponse extends BaseResponse<NewsSearchResultResponse.Data> implements Serializable {

	public class Data {
		public ArrayList<News> news;
	}

	public class News {
		public boolean isFromRecentSearch;
		public String providerName;
		public String providerID;
		public String link;
		public String searchable;
		public String name;
		public String date;
		public String content;
		public String smlID;
		public long dateTimestamp;
		public long priority;
		public String image;
		public long dataID;

		/**
		 * Copies only provider name, id, timestamp, headline, image and link. Content, date
		 * string, priority, provider id, smlID and the recent-search flag stay behind. name
		 * becomes the headline and dataID the id.
		 */
		public RealmNews toRealmObject() {
			RealmNews news = new RealmNews();

			news.setNews_provider_name(providerName);
			news.setId(dataID);
			news.setLast_updated_uts(dateTimestamp);
			news.setHEADLINE(name);
			news.setRelated_image_big(image);
			news.setNews_link(link);

			return news;
		}
	}
}
