/*
 * Carries a list of GetArticlesData entries; unlike sibling entries these expose only screen_data,
 * an ArticlesData, with no screen_ID field.
 */
package com.quaterex.investing_base.model.responses;

import com.quaterex.investing_base.model.entities.ArticlesData;

import java.util.ArrayList;

/**
 * Response of Articles, News, Analysis, Opinion
 */
public class GetArticlesResponse extends BaseResponse<ArrayList<GetArticlesResponse.GetArticlesData>> {

    public static class GetArticlesData {

        public ArticlesData screen_data;

    }

}
