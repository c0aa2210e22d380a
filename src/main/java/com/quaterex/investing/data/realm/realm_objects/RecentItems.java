/*
 * Holds one Realm row of recently viewed items per category string. The row can carry four typed
 * lists: analyses, news, authors and economic events. Each static factory sets the type and
 * exactly one list, leaving the other three null. Parceling carries only the type string, so a
 * RecentItems rebuilt from a Parcel has no lists.
 */
package com.quaterex.investing.data.realm.realm_objects;

import android.os.Parcel;
import android.os.Parcelable;

import com.quaterex.investing.data.realm.InvestingIgnore;
import com.quaterex.investing.data.realm.InvestingPrimaryKey;
import com.quaterex.investing.data.realm.realm_objects.data_objects.Author;
import com.quaterex.investing.data.realm.realm_objects.data_objects.EconomicSearch;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

public class RecentItems extends RealmObject implements Parcelable {

	/**
	 * As the primary key, type allows only one row per category, so saving another object with the
	 * same type targets the same row.
	 */
	@PrimaryKey
	@InvestingPrimaryKey
	private String type;

	private RealmList<RealmAnalysis> realmAnalyses;
	private RealmList<RealmNews> realmNews;
	private RealmList<Author> realmAuthors;
	private RealmList<EconomicSearch> realmEvents;

	/**
	 * Only realmNews is set. realmAnalyses, realmAuthors and realmEvents remain null, so readers
	 * of a news row must not assume those lists exist.
	 */
	public static RecentItems initRecentNews(String type, RealmList<RealmNews> realmNews) {
		RecentItems recentItems = new RecentItems();
		recentItems.setType(type);
		recentItems.setRealmNews(realmNews);
		return recentItems;
	}

	public static RecentItems initRecentAnalysis(String type, RealmList<RealmAnalysis> realmAnalyses) {
		RecentItems recentItems = new RecentItems();
		recentItems.setType(type);
		recentItems.setRealmAnalyses(realmAnalyses);
		return recentItems;
	}

	public static RecentItems initRecentAuthors(String type, RealmList<Author> realmAuthors) {
		RecentItems recentItems = new RecentItems();
		recentItems.setType(type);
		recentItems.setRealmAuthors(realmAuthors);
		return recentItems;
	}

	public static RecentItems initRecentEvents(String type, RealmList<EconomicSearch> realmEvents) {
		RecentItems recentItems = new RecentItems();
		recentItems.setType(type);
		recentItems.setRealmEvents(realmEvents);
		return recentItems;
	}

	public RecentItems() {
	}

	public RealmList<RealmAnalysis> getRealmAnalyses() {
		return realmAnalyses;
	}

	public void setRealmAnalyses(RealmList<RealmAnalysis> realmAnalyses) {
		this.realmAnalyses = realmAnalyses;
	}

	public RealmList<RealmNews> getRealmNews() {
		return realmNews;
	}

	public void setRealmNews(RealmList<RealmNews> realmNews) {
		this.realmNews = realmNews;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public RealmList<Author> getRealmAuthors() {
		return realmAuthors;
	}

	public void setRealmAuthors(RealmList<Author> realmAuthors) {
		this.realmAuthors = realmAuthors;
	}

	public RealmList<EconomicSearch> getRealmEvents() {
		return realmEvents;
	}

	public void setRealmEvents(RealmList<EconomicSearch> realmEvents) {
		this.realmEvents = realmEvents;
	}

	/**
	 * Returns 0 because the parceled content holds only a string and no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Only type is written. This single write must stay in step with the single readString in the
	 * Parcel constructor.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.type);
	}

	@InvestingIgnore
	@Ignore
	public static final Parcelable.Creator<RecentItems> CREATOR = new Parcelable.Creator<RecentItems>() {
		@Override
		public RecentItems createFromParcel(Parcel source) {
			return new RecentItems(source);
		}

		@Override
		public RecentItems[] newArray(int size) {
			return new RecentItems[size];
		}
	};

	/**
	 * Reads back only type, in the order it was written, so all four lists are null on the
	 * resulting object.
	 */
	protected RecentItems(Parcel in) {
		this.type = in.readString();
	}
}
