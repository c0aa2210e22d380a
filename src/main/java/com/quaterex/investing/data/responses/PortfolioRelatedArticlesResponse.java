/*
 * Portfolio related-articles payload: screen data holding one portfolio with its News list,
 * next-page number, pair IDs and layout.
 */
package com.quaterex.investing.data.responses;

import com.quaterex.investing.data.entities.News;

import java.io.Serializable;
import java.util.ArrayList;

public class PortfolioRelatedArticlesResponse extends BaseResponse<ArrayList<PortfolioRelatedArticlesResponse.Data>> implements Serializable{

	public static class Data{
		public ScreenData screen_data;
	}

	public  class ScreenData{
		public Portfolio portfolio;
	}
	public  class Portfolio{
		public ArrayList<News> newsIDs;
		/**
		 * An Integer rather than an int, so it can be null when no next page value is sent.
		 */
		public Integer newsIDs_next_page;
		public String pairids;
		public String portfolioID;
		public String screen_layout;
	}
}
