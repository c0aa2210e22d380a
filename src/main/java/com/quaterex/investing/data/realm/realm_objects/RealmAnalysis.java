/*
 * Stores an analysis article in Realm that can also be sent through an Android Parcel and turned
 * into a search-result Articles object. Gson maps the JSON key article_ID onto id. Three fields
 * are ignored by Realm, so they live only in memory: type and is_partial still travel through the
 * parcel, but tickers does not. writeToParcel and the Parcel constructor must handle fields in the
 * same order. Equality and hashing use id alone.
 */
package com.quaterex.investing.data.realm.realm_objects;

import android.os.Parcel;
import android.os.Parcelable;

import com.quaterex.investing.data.realm.InvestingIgnore;
import com.quaterex.investing.data.realm.InvestingPrimaryKey;
import com.quaterex.investing.data.responses.AnalysisSearchResultResponse;
import com.quaterex.investing.data.responses.ArticleTicker;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.util.List;

public class RealmAnalysis extends RealmObject implements Parcelable {

	/**
	 * Realm primary key, filled from the JSON key "article_ID". It must be unique among stored
	 * articles.
	 */
	@PrimaryKey
	@SerializedName("article_ID")
	@InvestingPrimaryKey
	private long id;
	private String article_title;
	/**
	 * Copied unchanged into Articles.dateTimestamp by toObject.
	 */
	private long article_time;
	private String article_is_video;
	private String article_author;
	private String article_author_ID;
	private String related_image;
	private String article_href;
	private String third_party_url;
	private String article_data;
	private String comments_cnt;
	private String itemCategoryTags;
	private int screenId;
	private int author_num_articles;
	private String itemType;
	private long instrumentId;

	/**
	 * The three ignored fields are not persisted, so they do not survive being stored in Realm and
	 * read back.
	 */
	@Ignore
	@InvestingIgnore
	private String type;

	@Ignore
	@InvestingIgnore
	private String is_partial;

	/**
	 * Has a getter but no setter, and it is not written to the parcel, so a copy rebuilt from a
	 * Parcel has null tickers.
	 */
	@Ignore
	@InvestingIgnore
	private List<ArticleTicker> tickers;

	/**
	 * Sets the three numeric fields to 0, which matches Java's default for an unset field.
	 */
	public RealmAnalysis() {
		screenId = 0;
		author_num_articles = 0;
		instrumentId = 0;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getArticle_title() {
		return article_title;
	}

	public void setArticle_title(String article_title) {
		this.article_title = article_title;
	}

	public long getArticle_time() {
		return article_time;
	}

	public void setArticle_time(long article_time) {
		this.article_time = article_time;
	}

	public String getArticle_is_video() {
		return article_is_video;
	}

	public void setArticle_is_video(String article_is_video) {
		this.article_is_video = article_is_video;
	}

	public String getArticle_author() {
		return article_author;
	}

	public void setArticle_author(String article_author) {
		this.article_author = article_author;
	}

	public String getArticle_author_ID() {
		return article_author_ID;
	}

	public void setArticle_author_ID(String article_author_ID) {
		this.article_author_ID = article_author_ID;
	}

	public String getRelated_image() {
		return related_image;
	}

	public void setRelated_image(String related_image) {
		this.related_image = related_image;
	}

	public String getArticle_href() {
		return article_href;
	}

	public void setArticle_href(String article_href) {
		this.article_href = article_href;
	}

	public String getThird_party_url() {
		return third_party_url;
	}

	public void setThird_party_url(String third_party_url) {
		this.third_party_url = third_party_url;
	}

	public String getArticle_data() {
		return article_data;
	}

	public void setArticle_data(String article_data) {
		this.article_data = article_data;
	}

	public String getComments_cnt() {
		return comments_cnt;
	}

	public void setComments_cnt(String comments_cnt) {
		this.comments_cnt = comments_cnt;
	}

	public int getScreenId() {
		return screenId;
	}

	public void setScreenId(int screenId) {
		this.screenId = screenId;
	}

	public int getAuthorNumArticles() {
		return author_num_articles;
	}

	public void setAuthorNumArticles(int author_num_articles) {
		this.author_num_articles = author_num_articles;
	}

	public String getItemType() {
		return itemType;
	}

	public void setItemType(String itemType) {
		this.itemType = itemType;
	}

	public void setInstrumentId(long instrumentId) {
		this.instrumentId = instrumentId;
	}

	public String getItemCategoryTags() {
		return itemCategoryTags;
	}

	public void setItemCategoryTags(String itemCategoryTags) {
		this.itemCategoryTags = itemCategoryTags;
	}

	public List<ArticleTicker> getTickers() {
		return tickers;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getIs_partial() {
		return is_partial;
	}

	public void setIs_partial(String is_partial) {
		this.is_partial = is_partial;
	}

	/**
	 * Equality depends on the id alone, so two copies of one article with different content
	 * compare equal. hashCode is overridden to match.
	 */
	@Override
	public boolean equals(Object o) {
		// A null argument fails the instanceof test, so equals returns false.
		return (o instanceof RealmAnalysis) && getId() == ((RealmAnalysis) o).getId();
	}

	@Override
	public int hashCode() {
		// Folds the 64-bit id into 32 bits by XORing its high and low halves. Id 5 hashes to 5,
		// while id 4294967297 (high half 1, low half 1) hashes to 0.
		return (int) (getId() ^ (getId() >>> 32));
	}

	/**
	 * Copies seven fields only, so the video flag, body data, comment count and the other fields
	 * are dropped. Articles is an inner class, so a throwaway AnalysisSearchResultResponse is
	 * created just to own it.
	 */
	public AnalysisSearchResultResponse.Articles toObject() {
		AnalysisSearchResultResponse.Articles article = new AnalysisSearchResultResponse().new Articles();
		article.dataID = getId();
		article.name = getArticle_title();
		article.dateTimestamp = getArticle_time();
		article.authorName = getArticle_author();
		article.authorID = getArticle_author_ID();
		article.image = getRelated_image();
		article.link = getArticle_href();

		return article;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order here is the format the Parcel constructor reads back. tickers is never
		// written.
		dest.writeLong(this.id);
		dest.writeString(this.article_title);
		dest.writeLong(this.article_time);
		dest.writeString(this.article_is_video);
		dest.writeString(this.article_author);
		dest.writeString(this.article_author_ID);
		dest.writeString(this.related_image);
		dest.writeString(this.article_href);
		dest.writeString(this.third_party_url);
		dest.writeString(this.article_data);
		dest.writeString(this.comments_cnt);
		dest.writeInt(this.screenId);
		dest.writeInt(this.author_num_articles);
		dest.writeLong(this.instrumentId);
		dest.writeString(this.type);
		dest.writeString(this.is_partial);
		dest.writeString(this.itemType);
		dest.writeString(this.itemCategoryTags);
	}

	/**
	 * Reads fields in exactly the order writeToParcel wrote them. Any mismatch would shift every
	 * later read and leave fields holding the wrong values. The zeroing lines are overwritten
	 * right after by the parcel values.
	 */
	protected RealmAnalysis(Parcel in) {
		this.screenId = 0;
		this.author_num_articles = 0;
		this.instrumentId = 0;
		this.id = in.readLong();
		this.article_title = in.readString();
		this.article_time = in.readLong();
		this.article_is_video = in.readString();
		this.article_author = in.readString();
		this.article_author_ID = in.readString();
		this.related_image = in.readString();
		this.article_href = in.readString();
		this.third_party_url = in.readString();
		this.article_data = in.readString();
		this.comments_cnt = in.readString();
		this.screenId = in.readInt();
		this.author_num_articles = in.readInt();
		this.instrumentId = in.readLong();
		this.type = in.readString();
		this.is_partial = in.readString();
		this.itemType = in.readString();
		this.itemCategoryTags = in.readString();
	}

	@Ignore
	@InvestingIgnore
	public static final Creator<RealmAnalysis> CREATOR = new Creator<RealmAnalysis>() {
		@Override
		public RealmAnalysis createFromParcel(Parcel source) {
			return new RealmAnalysis(source);
		}

		@Override
		public RealmAnalysis[] newArray(int size) {
			return new RealmAnalysis[size];
		}
	};

	@Override
	public int describeContents() {
		// 0 says the parcel holds no file descriptors.
		return 0;
	}
}
