/*
 * Holds one article, news item or alert reference, identified by a type number mmt and an id, and
 * converts it to a content row, to Realm analysis or news objects, or to a debug string. The
 * constructors build on each other: every one ends in the two-argument form, and the Bundle form
 * parses string extras into the thirteen-argument form, using defaults where needed. Equality
 * depends only on mmt and article_ID, so two items with the same pair compare equal whatever their
 * text.
 */
package com.quaterex.investing_base.model.entities;

import android.content.ContentValues;
import android.os.Bundle;

import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.data.realm.realm_objects.RealmAnalysis;
import com.quaterex.investing.data.realm.realm_objects.RealmNews;

import java.io.Serializable;

public class RelatedArticle extends BaseEntity implements Serializable
{

	/**
	 * Explicit version id for Java serialization; changing it makes previously serialized
	 * instances fail to deserialize.
	 */
	private static final long serialVersionUID = -1095935773446666037L;
	public int mmt;

	public long article_ID;
	public long lang_ID;
	public String display_text;
	public long display_timestamp;
	public String url = null;
	/**
	 * Boxed with a default of 0; only the thirteen-argument and Bundle constructors overwrite
	 * importance and countryID.
	 */
	public Integer importance = 0;
	public Integer countryID = 0;
	public String gcm_image;
	public String event_attr_id;
	public String ALERT;
	public String uri;
	public int screen_ID;
	public boolean wasWatched = false;
	public long row_id;
	public String article_title;
	public long article_time;
	public String article_author;
	public String article_author_ID;
	public String article_href;
	public String news_provider_name;
	public String comments_cnt;
	public long news_ID;
	public long last_updated_uts;
	public String HEADLINE;
	public String related_image;
    public String related_image_big;
    public String third_party_url;
	public boolean from_alerts_feed;

	public RelatedArticle(int mmt, long article_ID)
	{
		super();
		this.mmt = mmt;
		this.article_ID = article_ID;
	}

	@Override
	public boolean equals( Object obj )
	{
		// Matches only another RelatedArticle with the same article_ID and mmt; null or another
		// type gives false, and display text, news_ID and every other field are ignored.
		return ( obj instanceof RelatedArticle && this.article_ID == ( ( RelatedArticle ) obj ).article_ID && this.mmt == ( ( RelatedArticle ) obj ).mmt );
	}

	public long getItemId()
	{
		// Picks the first available id: event_attr_id parsed as a long when non-null, else
		// article_ID when non-zero, else news_ID when non-zero, else -1. Example: event_attr_id
		// null, article_ID 0 and news_ID 42 return 42. A non-numeric event_attr_id makes
		// Long.parseLong throw NumberFormatException.
		return event_attr_id != null ? Long.parseLong( event_attr_id ) : article_ID != 0 ? article_ID : news_ID != 0 ? news_ID : -1;
	}

	public RelatedArticle( int mmt, long article_ID, String name, long timestamp, String gcmImage, String receivedAlert, String message_url, String uri )
	{
		this( mmt, article_ID );
		this.display_text = name;
		this.display_timestamp = timestamp;
		this.gcm_image= gcmImage;
		this.ALERT = receivedAlert;
	}

	public RelatedArticle( int mmt, long article_ID, String display_text )
	{
		this( mmt, article_ID );
		this.display_text = display_text;
	}

	public RelatedArticle( int mmt, long article_ID, int screen_ID, long lang_ID, String display_text, String url )
	{
		this( mmt, article_ID );
		this.display_text = display_text;
		this.url = url;
		this.screen_ID = screen_ID;
		this.lang_ID = lang_ID;
	}

    public RelatedArticle( int mmt, long article_ID, int screen_ID, long lang_ID, String display_message, String message_url, Integer importance, Integer ci, String gcm_image, String receivedAlert, String uri, String attr_id, long row_id )
    {
        // Delegates the first six values and then sets the alert fields, so importance and
        // countryID take whatever was passed, including null.
        this(mmt, article_ID, screen_ID, lang_ID, display_message, message_url);

        this.importance = importance;
        this.countryID = ci;
        this.gcm_image = gcm_image;
        this.ALERT = receivedAlert;
        this.uri = uri;
        this.event_attr_id = attr_id;
        this.row_id = row_id;
    }

    public RelatedArticle( Bundle data )
    {
        // Each numeric extra falls back to a default when it is missing or not numeric according
        // to AppUtils: MMT to 1 and the others to 0, so MMT "abc" gives mmt 1. row_id is only
        // null-checked, so a non-numeric value throws NumberFormatException here. lang_ID is
        // parsed as an int and widened to long.
        this(
	        data.getString("MMT") == null || !AppUtils.isInteger( data.getString( "MMT" ) ) ? Integer.valueOf( 1 ) : Integer.valueOf( data.getString( "MMT" ) ),
	        data.getString("ID") == null || !AppUtils.isLong( data.getString( "ID" ) )  ? Long.valueOf( 0 ) : Long.valueOf( data.getString( "ID" ) ),
	        data.getString("screen_ID") == null || !AppUtils.isInteger( data.getString( "screen_ID" ) )  ? Integer.valueOf( 0 ) : Integer.valueOf( data.getString( "screen_ID" ) ),
	        data.getString("lang_ID") == null || !AppUtils.isInteger( data.getString( "lang_ID" ) ) ? Integer.valueOf( 0 ) : Integer.valueOf( data.getString( "lang_ID" ) ),
			data.getString("display_message"),
			data.getString("message_url"),
	        Integer.valueOf( data.getString("importance") == null || !AppUtils.isInteger( data.getString( "importance" ) ) ? Integer.valueOf( 0 ) : Integer.valueOf( data.getString( "importance" ) ) ),
	        Integer.valueOf( data.getString("ci") == null || !AppUtils.isInteger( data.getString( "ci" ) ) ? Integer.valueOf( 0 ) : Integer.valueOf( data.getString( "ci" ) ) ),
			data.getString("gcm_image"),
			data.getString("ALERT"),
			data.getString("uri"),
			data.getString("event_attr_id"),
			data.getString("row_id") == null ? 0 : Long.valueOf( data.getString( "row_id" ) )
        );
    }

	@Override
	public ContentValues toContentValues() {
		ContentValues relatedArticle = new ContentValues();

		relatedArticle.put( "mmt_ID", mmt );
		relatedArticle.put( "item_ID", article_ID );
		relatedArticle.put( "display_text", display_text );
		// Only these four columns are written, with wasWatched stored as 1 or 0.
		relatedArticle.put( "was_watched", wasWatched ? 1 : 0 );

		return relatedArticle;
	}

	public RealmAnalysis toRealmAnalysis() {
		RealmAnalysis analysis = new RealmAnalysis();

		// The analysis id comes from article_ID, whereas toRealmNews uses news_ID, so each
		// conversion needs its own id filled in.
		analysis.setId(article_ID);
		analysis.setArticle_title(article_title);
		analysis.setArticle_time(article_time);
		analysis.setArticle_author(article_author);
		analysis.setArticle_author_ID(article_author_ID);
		analysis.setRelated_image(related_image);
		analysis.setArticle_href(article_href);
		analysis.setThird_party_url(third_party_url);
		analysis.setComments_cnt(comments_cnt);
		analysis.setScreenId(screen_ID);

		return analysis;
	}
    
    public RealmNews toRealmNews() {
	    RealmNews news = new RealmNews();
	    
	    news.setId(news_ID);
	    news.setNews_provider_name(news_provider_name);
	    news.setHEADLINE(HEADLINE);
	    news.setRelated_image(related_image);
        news.setRelated_image_big(related_image_big);
	    news.setLast_updated_uts(last_updated_uts);
	    news.setThird_party_url(third_party_url);
	    news.setComments_cnt(comments_cnt);
	    
	    return news;
    }

	@Override
	public String toString()
	{
		// Lists the identifying and alert fields only; the article, news and image fields are left
		// out.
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
				'}';
	}
}
