/*
 * Saved articles payload: screen entries whose screen data carry a status and separate news and
 * analysis lists of SavedArticle.
 */
package com.quaterex.investing.data.responses;

import com.quaterex.investing.data.entities.SavedArticle;

import java.util.ArrayList;

public class SavedArticlesResponse extends BaseResponse<ArrayList<SavedArticlesResponse.data>> {

	public static class data {

		public String               screen_ID;
		public SavedArticlesData    screen_data;
	}
	public static class SavedArticlesData {

		public SavedArticlesList    data;
		public String status;
	}

	public static class SavedArticlesList {

		public ArrayList<SavedArticle> news;
		public ArrayList<SavedArticle> analysis;
	}
}
