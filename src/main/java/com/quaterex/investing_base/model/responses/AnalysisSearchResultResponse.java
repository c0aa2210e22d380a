/*
 * Models an analysis search reply as a list of article hits and converts a hit into a
 * RealmAnalysis object.
 */
package com.quaterex.investing_base.model.responses;

import com.quaterex.investing.data.realm.realm_objects.RealmAnalysis;

import java.io.Serializable;
import java.util.ArrayList;

public class AnalysisSearchResultResponse extends BaseResponse<AnalysisSearchResultResponse.Data> implements Serializable {

    public class Data {
        public ArrayList<Articles> articles;
    }


    public class Articles {
        public String smlID;
        public String name;
        public String searchable;
        public String authorID;
        public String content;
        public String image;
        public String link;
        public long dataID;
        public String date;
        public long dateTimestamp;
        public String authorName;
        public boolean isEditorPick;
        public String authorType;
        public boolean isFromRecentSearch;
        public long priority;

        /**
         * Copies seven fields into a new RealmAnalysis: dataID becomes the id and dateTimestamp
         * the article time. smlID, searchable, content, date, isEditorPick, authorType,
         * isFromRecentSearch and priority are not carried over. The object is only constructed
         * here, not written anywhere.
         */
        public RealmAnalysis toRealmObject() {
            RealmAnalysis realmAnalysis = new RealmAnalysis();
            realmAnalysis.setId(dataID);
            realmAnalysis.setArticle_title(name);
            realmAnalysis.setArticle_time(dateTimestamp);
            realmAnalysis.setArticle_author(authorName);
            realmAnalysis.setArticle_author_ID(authorID);
            realmAnalysis.setRelated_image(image);
            realmAnalysis.setArticle_href(link);
            return realmAnalysis;
        }
    }
}
