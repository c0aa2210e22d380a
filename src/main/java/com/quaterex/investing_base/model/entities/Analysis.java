/*
 * Holds one analysis article's fields and copies them into a RealmAnalysis for storage.
 * getTimeStamp and isPartial derive a scaled time and a partial flag from the raw fields.
 */
package com.quaterex.investing_base.model.entities;

import com.quaterex.investing.data.realm.realm_objects.RealmAnalysis;
import com.quaterex.investing.data.entities.BaseEntity;

public class Analysis {

    public String comments_cnt;
    public String article_data;
    public long article_time;
    public String article_title;
    public long article_ID;
    public String article_author;
    public String article_author_ID;
    public String related_image;
    public String article_href;
    public String is_partial;
    public String third_party_url;
    public int author_num_articles;

    /**
     * Multiplies the raw article_time by BaseEntity.DATE_MULTIPLIER. toRealmObject passes the
     * unscaled article_time to the Realm copy.
     */
    public long getTimeStamp() {

        return article_time * BaseEntity.DATE_MULTIPLIER;
    }

    /**
     * Matches "Yes" in any case, such as "yes" or "YES". Null or any other text gives false,
     * because equalsIgnoreCase is called on the literal rather than on the field.
     */
    public boolean isPartial() {

        return "Yes".equalsIgnoreCase(is_partial);
    }

    public RealmAnalysis toRealmObject() {

        RealmAnalysis realmAnalysis = new RealmAnalysis();
        realmAnalysis.setArticle_title(article_title);
        realmAnalysis.setArticle_data(article_data);
        realmAnalysis.setId(article_ID);
        realmAnalysis.setArticle_time(article_time);
        realmAnalysis.setArticle_author(article_author);
        realmAnalysis.setArticle_author_ID(article_author_ID);
        realmAnalysis.setRelated_image(related_image);
        realmAnalysis.setArticle_href(article_href);
        realmAnalysis.setThird_party_url(third_party_url);
        realmAnalysis.setComments_cnt(comments_cnt);
        realmAnalysis.setAuthorNumArticles(author_num_articles);

        return realmAnalysis;
    }
}
