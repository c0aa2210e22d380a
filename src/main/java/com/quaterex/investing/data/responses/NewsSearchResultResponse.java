/*
 * News search payload; each News hit can be turned into a RealmNews.
 */
package com.quaterex.investing.data.responses;

import com.quaterex.investing.data.realm.realm_objects.RealmNews;

import java.io.Serializable;
import java.util.ArrayList;

public class NewsSearchResultResponse extends BaseResponse<NewsSearchResultResponse.Data> implements Serializable {

	public class Data {

		public ArrayList<News> news;
	}

	public class News {

		public long    dataID;
		public long    dateTimestamp;
		public long    priority;
		public String  name;
		public String  content;
		public String  date;
		public String  link;
		public String  smlID;
		public String  image;
		public String  providerID;
		public String  searchable;
		public String  providerName;
		public boolean isFromRecentSearch;


		/**
		 * Copies only the provider name, ID, timestamp, headline, image and link. dateTimestamp
		 * becomes last_updated_uts, and content, date, priority and the other fields are dropped.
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
