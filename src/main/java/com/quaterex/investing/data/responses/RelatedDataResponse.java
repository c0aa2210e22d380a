/*
 * Related content for a news item or article, holding the two IDs and RealmNews and RealmAnalysis
 * lists read straight into Realm types.
 */
package com.quaterex.investing.data.responses;

import com.quaterex.investing.data.realm.realm_objects.RealmAnalysis;
import com.quaterex.investing.data.realm.realm_objects.RealmNews;

import java.util.ArrayList;

public class RelatedDataResponse extends BaseResponse<RelatedDataResponse.Data> {
	public static class Data {

		public String                 news_ID;
		public String                 article_ID;
		public ArrayList<RealmNews>     news;
		public ArrayList<RealmAnalysis> analysis;
	}
}
