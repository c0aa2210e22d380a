/*
 * Wraps a list of entries that each carry only ArticlesData under screen_data, with no screen ID.
 */
package com.quaterex.investing.data.responses;

import com.quaterex.investing.data.entities.ArticlesData;

import java.util.ArrayList;

public class GetArticlesResponse extends BaseResponse<ArrayList<GetArticlesResponse.GetArticlesData>> {

	public static class GetArticlesData {
		public ArticlesData screen_data;
	}

}
