/*
 * Maps the user's saved content as screen entries whose payload holds a status and separate news
 * and analysis lists of SavedArticle.
 */
package com.quaterex.investing_base.model.responses;

import com.quaterex.investing_base.model.entities.SavedArticle;

import java.util.ArrayList;

public class SavedArticlesResponse extends BaseResponse<ArrayList<SavedArticlesResponse.data>> {

    public static class data {
        public String screen_ID;
        public SavedArticlesData screen_data;

    }
    /**
     * The status string travels beside the lists. Nothing in these classes interprets it.
     */
    public static class SavedArticlesData {
        public String status;
        public SavedArticlesList data;
    }

    public static class SavedArticlesList {
        public ArrayList<SavedArticle> news;
        public ArrayList<SavedArticle> analysis;
    }

}
