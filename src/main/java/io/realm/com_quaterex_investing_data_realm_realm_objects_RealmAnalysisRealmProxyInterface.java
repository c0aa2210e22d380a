/*
 * Declares Realm's getter and setter pairs for a stored analysis article: its id, category and
 * type text, title, image, author details, links, comment count, time, and the screen and
 * instrument it belongs to.
 */
package io.realm;

public interface com_quaterex_investing_data_realm_realm_objects_RealmAnalysisRealmProxyInterface {
    public long realmGet$id();
    public void realmSet$id(long value);
    public String realmGet$itemCategoryTags();
    public void realmSet$itemCategoryTags(String value);
    public String realmGet$itemType();
    public void realmSet$itemType(String value);
    public String realmGet$article_title();
    public void realmSet$article_title(String value);
    public String realmGet$related_image();
    public void realmSet$related_image(String value);
    /**
     * article_is_video and comments_cnt are Strings, so a flag and a count are held as text;
     * compared as text, "12" sorts before "9".
     */
    public String realmGet$article_is_video();
    public void realmSet$article_is_video(String value);
    public String realmGet$comments_cnt();
    public void realmSet$comments_cnt(String value);
    public String realmGet$article_href();
    public void realmSet$article_href(String value);
    public String realmGet$article_data();
    public void realmSet$article_data(String value);
    public String realmGet$article_author();
    public void realmSet$article_author(String value);
    public String realmGet$article_author_ID();
    public void realmSet$article_author_ID(String value);
    public int realmGet$author_num_articles();
    public void realmSet$author_num_articles(int value);
    public String realmGet$third_party_url();
    public void realmSet$third_party_url(String value);
    /**
     * article_time and instrumentId are longs, while screenId and author_num_articles are ints, so
     * each needs its own range checks.
     */
    public long realmGet$article_time();
    public void realmSet$article_time(long value);
    public int realmGet$screenId();
    public void realmSet$screenId(int value);
    public long realmGet$instrumentId();
    public void realmSet$instrumentId(long value);
}
