/*
 * Holds one list of RelatedArticle entries for a single item.
 */
package com.quaterex.investing_base.model.entities;

import java.util.List;
import com.quaterex.investing.data.entities.RelatedArticle;

public class BreakingItem {

    public List<RelatedArticle> related_article;
}
