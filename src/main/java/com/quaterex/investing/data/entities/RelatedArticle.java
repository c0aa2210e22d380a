/*
 * Represents one article, news item or push notification, identified by its type code mmt together
 * with article_ID, the two values that equals and hashCode compare. Every constructor chains to
 * the two-argument one and then fills a different subset of fields: push payloads, watchlist rows,
 * or the full set parsed from a notification Bundle. The same object can become a four-column
 * ContentValues row, a RealmAnalysis or a RealmNews, each copying only the fields that target
 * uses.
 */
package com.quaterex.investing.data.entities;

import android.content.ContentValues;
import android.os.Bundle;

import com.quaterex.investing.data.realm.realm_objects.RealmAnalysis;
import com.quaterex.investing.data.realm.realm_objects.RealmNews;
import com.quaterex.investing.helpers.AppUtils;

import java.io.Serializable;

public class RelatedArticle extends BaseEntity implements Serializable{
	/**
	 * Kept fixed so serialized instances still deserialize after compatible class changes;
	 * changing it makes earlier serialized data unreadable.
	 */
	private static final long serialVersionUID = -1095935773446666037L;

	//Common
	public int mmt;
	public long article_ID;
	public long lang_ID;
	public String display_text;
	public long display_timestamp;
	public String url = null;
	public Integer importance = 0;
	public Integer countryID = 0;
	public String gcm_image;
	public String event_attr_id;
	public String ALERT;
	public String uri;
	public int screen_ID;
	public boolean wasWatched = false;

	//NewsWatchlist
	public long row_id;
	//GCM push
	public String watchlistPushAction;
	public String watchlistPushLabel;
	public String pushId;

	//Article
	public String article_title;
	public long article_time;
	public String article_author;
	public String article_author_ID;
	public String related_image;
	public String article_href;
	public String third_party_url;
	public String comments_cnt;
	//News
	public long news_ID;
	public String news_provider_name;
	public String related_image_big;
	public String HEADLINE;
	public long last_updated_uts;
	public boolean from_alerts_feed;

	public RelatedArticle(int mmt, long article_ID) {
		this.mmt = mmt;
		this.article_ID = article_ID;
	}

	/**
	 * hashCode is derived from the same fields, so hash-based collections treat equal articles as
	 * the same key.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof RelatedArticle) {
			RelatedArticle rr = (RelatedArticle) o;
			return article_ID == rr.article_ID && mmt == rr.mmt;
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Folds the long id's high and low 32 bits together, as Long.hashCode does, and mixes in
		// mmt; e.g. mmt 2 with article_ID 5 gives 31*2 + 5 = 67.
		return 31 * mmt + (int) (article_ID ^ (article_ID >>> 32));
	}

	/**
	 * Picks an id by priority: a non-null event_attr_id, then a non-zero article_ID, then a
	 * non-zero news_ID, else -1. event_attr_id is parsed, so a non-numeric value throws
	 * NumberFormatException. For example, event_attr_id null, article_ID 0 and news_ID 42 returns
	 * 42.
	 */
	public long getItemId() {
		if (event_attr_id != null) {
			return Long.parseLong(event_attr_id);
		} else if (article_ID != 0) {
			return article_ID;
		} else if (news_ID != 0) {
			return news_ID;
		} else {
			return -1;
		}
	}

	/**
	 * Writes only the two key columns, the display text and the watched flag as 1 or 0; no other
	 * fields go into this row.
	 */
	@Override
	public ContentValues toContentValues(){
		ContentValues related_news = new ContentValues();
		related_news.put("mmt_ID", mmt);
		related_news.put("item_ID", article_ID);
		related_news.put("display_text", display_text);
		related_news.put("was_watched", wasWatched ? 1 : 0);
		return related_news;
	}

	/**
	 * Uses article_ID as the Realm id, while toRealmNews uses news_ID, so the id field matching
	 * the target type must be set.
	 */
	public RealmAnalysis toRealmAnalysis() {
		RealmAnalysis realmAnalysis = new RealmAnalysis();

		realmAnalysis.setId(article_ID);
		realmAnalysis.setArticle_title(article_title);
		realmAnalysis.setArticle_time(article_time);
		realmAnalysis.setArticle_author(article_author);
		realmAnalysis.setArticle_author_ID(article_author_ID);
		realmAnalysis.setRelated_image(related_image);
		realmAnalysis.setArticle_href(article_href);
		realmAnalysis.setThird_party_url(third_party_url);
		realmAnalysis.setComments_cnt(comments_cnt);
		realmAnalysis.setScreenId(screen_ID);

		return realmAnalysis;
	}

	public RealmNews toRealmNews() {
		RealmNews relatedNews = new RealmNews();

		relatedNews.setId(news_ID);
		relatedNews.setNews_provider_name(news_provider_name);
		relatedNews.setHEADLINE(HEADLINE);
		relatedNews.setRelated_image(related_image);
		relatedNews.setRelated_image_big(related_image_big);
		relatedNews.setLast_updated_uts(last_updated_uts);
		relatedNews.setThird_party_url(third_party_url);
		relatedNews.setComments_cnt(comments_cnt);

		return relatedNews;
	}

	@Override
	public String toString() {
		// pushId is printed under the label rel_id, the push key it is read from.
		return "RelatedArticle{" +
				"mmt=" + mmt +
				", article_ID=" + article_ID +
				", lang_ID=" + lang_ID +
				", display_text='" + display_text + '\'' +
				", display_timestamp=" + display_timestamp +
				", url='" + url + '\'' +
				", importance=" + importance +
				", countryID=" + countryID +
				", gcm_image='" + gcm_image + '\'' +
				", event_attr_id='" + event_attr_id + '\'' +
				", ALERT='" + ALERT + '\'' +
				", uri='" + uri + '\'' +
				", screen_ID=" + screen_ID +
				", wasWatched=" + wasWatched +
				", rel_id=" + pushId +
				'}';
	}

	/**
	 * Fills only the fields a basic push needs; url, importance and the other extras keep their
	 * defaults.
	 */
	public RelatedArticle(int Mmt, long articleID, String displayText, long unixTime, String gcmImage, String ALERT,
						  String sch, String ch){
		//Push data
		this(Mmt, articleID);
		this.display_text = displayText;
		this.display_timestamp = unixTime;
		this.gcm_image = gcmImage;
		this.ALERT = ALERT;

	}

	public RelatedArticle(int Mmt, long articleID, String displayText) {
		this(Mmt, articleID);
		this.display_text = displayText;

	}

	public RelatedArticle(int Mmt, long articleID, int screen_ID, long lang_id, String display_text, String url){

		this(Mmt, articleID);
		this.display_text = display_text;
		this.url = url;
		this.screen_ID = screen_ID;
		this.lang_ID = lang_id;
	}

	/**
	 * watchlistPushAction and watchlistPushLabel are taken in that order; the Bundle constructor
	 * passes the push keys ch and sch into them respectively.
	 */
	public RelatedArticle(int Mmt, long articleID, int screen_ID, long lang_id, String display_text,
						  String url, Integer importance, Integer countryID, String gcm_image,
						  String ALERT, String uri, String event_attr_id, long row_id,
						  String watchlistPushAction, String watchlistPushLabel, String rel_id) {
		this(Mmt, articleID, screen_ID, lang_id, display_text , url );
		this.importance = importance;
		this.countryID = countryID;
		this.gcm_image = gcm_image;
		this.ALERT = ALERT;
		this.uri = uri;
		this.event_attr_id = event_attr_id;
		this.row_id = row_id;
		this.watchlistPushAction = watchlistPushAction;
		this.watchlistPushLabel = watchlistPushLabel;
		this.pushId = rel_id;

	}
	/**
	 * Parses push extras with fallbacks: MMT becomes -1 when it is missing or not an integer; ID,
	 * screen_ID, lang_ID, importance and ci become 0; and rel_id becomes "NA" when absent. row_id
	 * is parsed without a format check, so a non-numeric value throws NumberFormatException.
	 */
	public RelatedArticle(Bundle push){

		this(
				push.getString("MMT") != null && AppUtils.isInteger(push.getString("MMT")) ? Integer.valueOf(push.getString("MMT")) : -1,
				push.getString("ID") != null && AppUtils.isLong(push.getString("ID")) ? Long.valueOf(push.getString("ID")) : 0L,
				push.getString("screen_ID") != null && AppUtils.isInteger(push.getString("screen_ID")) ? Integer.valueOf(push.getString("screen_ID")) : 0,
				push.getString("lang_ID") != null && AppUtils.isInteger(push.getString("lang_ID")) ? Integer.valueOf(push.getString("lang_ID")) : 0L,
				push.getString("display_message"),
				push.getString("message_url"),
				(push.getString("importance") != null && AppUtils.isInteger(push.getString("importance")) ? Integer.valueOf(push.getString("importance")) : 0),
				push.getString("ci") != null && AppUtils.isInteger(push.getString("ci")) ? Integer.valueOf(push.getString("ci")) : 0,
				push.getString("gcm_image"),
				push.getString("ALERT"),
				push.getString("uri"),
				push.getString("event_attr_id"),
				push.getString("row_id") != null ? Long.valueOf(push.getString("row_id")) : 0L,
				push.getString("ch"),
				push.getString("sch"),
				push.getString("rel_id", "NA"));
	}
}
