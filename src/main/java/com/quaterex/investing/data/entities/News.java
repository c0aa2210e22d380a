/*
 * One news item with headline, body, provider, images, links, comment count and related tickers.
 */
package com.quaterex.investing.data.entities;

import com.quaterex.investing.data.responses.ArticleTicker;

import java.util.List;

public class News {

	public long news_ID;
	public String providerId;
	public String type;
	public String itemType;
	public String category;
	public String itemCategoryTags;
	public String last_updated;
	public long last_updated_uts;
	public String third_party_url;
	public String news_provider_name;
	public String related_image;
	public String related_image_big;
	public String is_partial;
	public String vid_filename;
	public String HEADLINE;
	public String BODY;
	public String news_link;
	public String comments_cnt;
	public List<ArticleTicker> tickers;


	/**
	 * Matches "Yes" case-insensitively; null or any other value gives false.
	 */
	public boolean isPartial() {
		return "Yes".equalsIgnoreCase(is_partial);
	}

	/**
	 * Returns the numeric last_updated_uts, not the string last_updated.
	 */
	public long getTimeStamp() {
		return last_updated_uts;
	}
}
