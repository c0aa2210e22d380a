/*
 * Maps related content for a news item or article. The analysis and news lists deserialize
 * directly into Realm object types.
 */
package com.quaterex.investing_base.model.responses;

import com.quaterex.investing.data.realm.realm_objects.RealmAnalysis;
import com.quaterex.investing.data.realm.realm_objects.RealmNews;

import java.util.ArrayList;

public class RelatedDataResponse extends BaseResponse<RelatedDataResponse.Data> {

	public static class Data {

        public String news_ID;
        public String article_ID;
        public ArrayList<RealmAnalysis> analysis;
        public ArrayList<RealmNews> news;

	}

}
