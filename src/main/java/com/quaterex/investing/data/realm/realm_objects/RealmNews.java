/*
 * Represents one news article as a Realm row keyed by the article id, which Gson fills from the
 * JSON key news_ID, and carries it between Android components in a Parcel. The headline is
 * stripped of HTML when set, and the update time is kept in seconds but handed out in
 * milliseconds. Equality and hashing rest on the id alone. toObject copies a handful of fields
 * into the response-side News type, while writeToParcel and the Parcel constructor must move the
 * same fields in the same order.
 */
package com.quaterex.investing.data.realm.realm_objects;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;

import com.quaterex.investing.data.realm.InvestingIgnore;
import com.quaterex.investing.data.realm.InvestingPrimaryKey;
import com.quaterex.investing.data.responses.ArticleTicker;
import com.quaterex.investing.data.responses.NewsSearchResultResponse;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.util.List;

public class RealmNews extends RealmObject implements Parcelable {

	@InvestingPrimaryKey
	@PrimaryKey
	@SerializedName("news_ID")
	private long id;
	private String providerId;
	private String itemCategoryTags;
	private String itemType;
	private String news_provider_name;
	private String HEADLINE;
	private String BODY;
	private String related_image;
	private String related_image_big;
	private String last_updated;
	private long last_updated_uts;
	private String news_link;
	private String vid_filename;
	private String type;
	private String third_party_url;
	private String comments_cnt;
	private String category;
	/**
	 * Kept only in memory: Realm does not store it and writeToParcel does not write it, so it
	 * survives neither storage nor parceling, and only setTickers fills it.
	 */
	@InvestingIgnore
	@Ignore
	private List<ArticleTicker> tickers;

	/**
	 * screenId and instrumentId start at 0 and, unlike tickers, are both stored and parceled.
	 */
	private int screenId;

	private long instrumentId;

	/**
	 * Realm requires a public no-argument constructor; the explicit zeroes match the Java
	 * defaults.
	 */
	public RealmNews() {
		this.screenId = 0;
		this.instrumentId = 0;
	}

	public String getBODY() {
		return BODY;
	}

	public String getCategory() {
		return category;
	}

	public String getComments_cnt() {
		return comments_cnt;
	}

	public String getHEADLINE() {
		return HEADLINE;
	}

	public long getId() {
		return id;
	}

	public String getItemCategoryTags() {
		return itemCategoryTags;
	}

	public String getItemType() {
		return itemType;
	}

	public String getLast_updated() {
		return last_updated;
	}

	// stored in seconds, returned in milliseconds
	public long getLast_updated_uts() {
		// For example, a stored 1234 comes back as 1234000. The setter takes seconds, so setting x
		// and then reading returns x * 1000, and a value above Long.MAX_VALUE / 1000 would
		// overflow the long.
		return last_updated_uts * 1000;
	}

	public String getNews_link() {
		return news_link;
	}

	public String getNews_provider_name() {
		return news_provider_name;
	}

	public String getProviderId() {
		return providerId;
	}

	public String getRelated_image() {
		return related_image;
	}

	public String getRelated_image_big() {
		return related_image_big;
	}

	public String getThird_party_url() {
		return third_party_url;
	}

	public String getType() {
		return type;
	}

	public List<ArticleTicker> getTickers() {
		return tickers;
	}

	public String getVid_filename() {
		return vid_filename;
	}

	public void setBODY(String BODY) {
		this.BODY = BODY;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setComments_cnt(String comments_cnt) {
		this.comments_cnt = comments_cnt;
	}

	public void setHEADLINE(String HEADLINE) {
		// Html.fromHtml removes tags and decodes entities before storing, so "A &amp; <b>B</b>" is
		// kept as "A & B". The Parcel constructor assigns the field directly, so a decoded
		// headline is not decoded a second time.
		this.HEADLINE = Html.fromHtml(HEADLINE).toString();
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setItemCategoryTags(String itemCategoryTags) {
		this.itemCategoryTags = itemCategoryTags;
	}

	public void setItemType(String itemType) {
		this.itemType = itemType;
	}

	public void setLast_updated(String last_updated) {
		this.last_updated = last_updated;
	}

	public void setLast_updated_uts(long last_updated_uts) {
		this.last_updated_uts = last_updated_uts;
	}

	public void setNews_link(String news_link) {
		this.news_link = news_link;
	}

	public void setNews_provider_name(String news_provider_name) {
		this.news_provider_name = news_provider_name;
	}

	public void setProviderId(String providerId) {
		this.providerId = providerId;
	}

	public void setRelated_image(String related_image) {
		this.related_image = related_image;
	}

	public void setRelated_image_big(String related_image_big) {
		this.related_image_big = related_image_big;
	}

	public void setThird_party_url(String third_party_url) {
		this.third_party_url = third_party_url;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setVid_filename(String vid_filename) {
		this.vid_filename = vid_filename;
	}

	public void setTickers(List<ArticleTicker> tickers) {
		this.tickers = tickers;
	}

	public int getScreenId() {
		return screenId;
	}

	public void setScreenId(int sourceId) {
		this.screenId = sourceId;
	}

	public void setInstrumentId(long instrumentId) {
		this.instrumentId = instrumentId;
	}

	@Override
	public boolean equals(Object o) {
		// Two instances are equal when they share an id, whatever their other fields hold.
		// instanceof also matches the subclasses Realm generates for managed objects, so a managed
		// copy and an unmanaged copy of one article compare equal.
		return o instanceof RealmNews && this.getId() == ((RealmNews) o).getId();
	}

	@Override
	public int hashCode() {
		// Folds the 64-bit id into 32 bits the same way Long.hashCode does, keeping it consistent
		// with the id-only equals: id 5 gives 5, and id 4294967296 (2^32) gives 1.
		long value = this.getId();
		return (int) (value ^ (value >>> 32));
	}

	public NewsSearchResultResponse.News toObject() {
		NewsSearchResultResponse outerClass = new NewsSearchResultResponse();
		// News is an inner class, so an outer NewsSearchResultResponse instance is created only to
		// construct it.
		NewsSearchResultResponse.News object = outerClass.new News();
		object.providerName = this.getNews_provider_name();
		object.dataID = this.getId();
		// Goes through the getter, so dateTimestamp receives milliseconds rather than the stored
		// seconds.
		object.dateTimestamp = this.getLast_updated_uts();
		object.name = this.getHEADLINE();
		object.image = this.getRelated_image_big();
		object.link = this.getNews_link();
		return object;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes the id, the text fields from news_provider_name to category, the raw seconds
		// value, screenId and instrumentId. providerId, itemCategoryTags, itemType and tickers are
		// not written, so they are null after unparceling. The Parcel constructor reads by
		// position, so the order here must match it exactly.
		dest.writeLong(this.id);
		dest.writeString(this.news_provider_name);
		dest.writeString(this.HEADLINE);
		dest.writeString(this.BODY);
		dest.writeString(this.related_image);
		dest.writeString(this.related_image_big);
		dest.writeString(this.last_updated);
		// The raw seconds field is written rather than the getter's milliseconds, so a parcel
		// round trip does not multiply by 1000 again.
		dest.writeLong(this.last_updated_uts);
		dest.writeString(this.news_link);
		dest.writeString(this.vid_filename);
		dest.writeString(this.type);
		dest.writeString(this.third_party_url);
		dest.writeString(this.comments_cnt);
		dest.writeString(this.category);
		dest.writeInt(this.screenId);
		dest.writeLong(this.instrumentId);
	}

	protected RealmNews(Parcel in) {
		// These zeroes are overwritten by the last two reads below, which must come in the same
		// order writeToParcel used.
		this.screenId = 0;
		this.instrumentId = 0;
		this.id = in.readLong();
		this.news_provider_name = in.readString();
		this.HEADLINE = in.readString();
		this.BODY = in.readString();
		this.related_image = in.readString();
		this.related_image_big = in.readString();
		this.last_updated = in.readString();
		this.last_updated_uts = in.readLong();
		this.news_link = in.readString();
		this.vid_filename = in.readString();
		this.type = in.readString();
		this.third_party_url = in.readString();
		this.comments_cnt = in.readString();
		this.category = in.readString();
		this.screenId = in.readInt();
		this.instrumentId = in.readLong();
	}

	/**
	 * Both ignore annotations keep this static creator out of the stored schema. Android finds it
	 * by the exact name CREATOR.
	 */
	@InvestingIgnore
	@Ignore
	public static final Parcelable.Creator<RealmNews> CREATOR = new Parcelable.Creator<RealmNews>() {
		@Override
		public RealmNews createFromParcel(Parcel source) {
			return new RealmNews(source);
		}

		@Override
		public RealmNews[] newArray(int size) {
			return new RealmNews[size];
		}
	};
}
