/*
 * Response model for an analysis-article search: the payload holds a list of articles, and each
 * article can be copied into a RealmAnalysis object.
 */
package com.quaterex.investing.data.responses;

import com.quaterex.investing.data.realm.realm_objects.RealmAnalysis;

import java.io.Serializable;
import java.util.ArrayList;

public class AnalysisSearchResultResponse extends BaseResponse<AnalysisSearchResultResponse.Data> implements Serializable {

    public class Data {
        public ArrayList<Articles> articles;
    }

    public class Articles{
        public String name;
        public String authorID;
        public String date;
        public long priority;
        public String content;
        public String link;
        public long dateTimestamp;
        public String smlID;
        public String image;
        public String authorName;
        public long dataID;
        public String searchable;
        public String authorType;
        public boolean isFromRecentSearch;
        public boolean isEditorPick;

        /**
         * dataID becomes the id and dateTimestamp the article time; only id, title, time, author
         * name and ID, image and link are copied. Priority, content, the date text, smlID,
         * searchable, author type and both flags are dropped.
         */
        public RealmAnalysis toRealmObject(){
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
