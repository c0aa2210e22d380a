/*
 * Maps related articles for a portfolio through the nesting Data → ScreenData → Portfolio.
 * Portfolio holds the news list and the next-page number.
 */
package com.quaterex.investing_base.model.responses;

import com.quaterex.investing_base.model.entities.News;

import java.io.Serializable;
import java.util.ArrayList;

public class PortfolioRelatedArticlesResponse extends BaseResponse<ArrayList<PortfolioRelatedArticlesResponse.Data>> implements Serializable{

	public static class Data {
		public ScreenData screen_data;
	}

	public class ScreenData {
		public Portfolio portfolio;
	}
	
	public class Portfolio{
		public String portfolioID;
		public String pairids;
		public ArrayList<News> newsIDs;
		/**
		 * A boxed Integer, so it can stay null when the response has no further page.
		 */
		public Integer newsIDs_next_page;
		public String screen_layout;
	}
}
