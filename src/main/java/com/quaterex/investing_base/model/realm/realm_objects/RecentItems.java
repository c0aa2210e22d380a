/*
 * Realm record that files one list of recently viewed items under a string key. Each static init
 * factory builds an unmanaged instance with the key and exactly one of the four lists set, and
 * leaves the other three null. The class is also Parcelable, but a parcel carries only the type
 * key, so the lists do not survive a trip through a Parcel.
 */
package com.quaterex.investing_base.model.realm.realm_objects;

import android.os.Parcel;
import android.os.Parcelable;

import com.quaterex.investing_base.model.realm.InvestingIgnore;
import com.quaterex.investing_base.model.realm.InvestingPrimaryKey;
import com.quaterex.investing.data.realm.realm_objects.data_objects.Author;
import com.quaterex.investing.data.realm.realm_objects.data_objects.EconomicSearch;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import io.realm.com_quaterex_investing_base_model_realm_realm_objects_RecentItemsRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * Keeps recent news, analysis, events or authors as RealmLists stored under a type key.
 */
public class RecentItems extends RealmObject implements Parcelable,
        com_quaterex_investing_base_model_realm_realm_objects_RecentItemsRealmProxyInterface {

    /**
     * Primary key, so only one row exists per type value; a duplicate type cannot be inserted as a
     * second row.
     */
    @PrimaryKey
    @InvestingPrimaryKey
    private String type;

    /**
     * Each factory sets only one of these lists and leaves the rest null, so readers must check
     * for null before iterating.
     */
    private RealmList<RealmNews> realmNews;
    private RealmList<RealmAnalysis> realmAnalyses;
    private RealmList<EconomicSearch> realmEvents;
    private RealmList<Author> realmAuthors;

    /**
     * Rebuilds instances through the protected Parcel constructor, which restores only the type.
     */
    @Ignore
    @InvestingIgnore
    public static final Creator<RecentItems> CREATOR = new Creator<RecentItems>() {
        @Override
        public RecentItems createFromParcel(Parcel in) {
            return new RecentItems(in);
        }

        @Override
        public RecentItems[] newArray(int size) {
            return new RecentItems[size];
        }
    };

    public RecentItems() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Reads back the single string that writeToParcel writes, so the read order must match the
     * write order. All four lists stay null on the rebuilt object.
     */
    protected RecentItems(Parcel in) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$type(in.readString());
    }

    /**
     * Returns a new unmanaged object holding only the key and the given news list; passing null
     * leaves all four lists null.
     */
    public static RecentItems initRecentNews(String type, RealmList<RealmNews> realmNews) {
        RecentItems realmCacheHandler = new RecentItems();
        realmCacheHandler.setType(type);
        realmCacheHandler.setRealmNews(realmNews);
        return realmCacheHandler;
    }

    /**
     * The analysis, event and author factories follow the same pattern, each setting only its own
     * list.
     */
    public static RecentItems initRecentAnalysis(String type, RealmList<RealmAnalysis> realmAnalyses) {
        RecentItems realmCacheHandler = new RecentItems();
        realmCacheHandler.setType(type);
        realmCacheHandler.setRealmAnalyses(realmAnalyses);
        return realmCacheHandler;
    }

    public static RecentItems initRecentEvents(String type, RealmList<EconomicSearch> realmEvents) {
        RecentItems realmCacheHandler = new RecentItems();
        realmCacheHandler.setType(type);
        realmCacheHandler.setRealmEvents(realmEvents);
        return realmCacheHandler;
    }

    public static RecentItems initRecentAuthors(String type, RealmList<Author> authors) {
        RecentItems recentItems = new RecentItems();
        recentItems.setType(type);
        recentItems.setRealmAuthors(authors);
        return recentItems;
    }

    public RealmList<RealmNews> getRealmNews() {
        return realmGet$realmNews();
    }

    public void setRealmNews(RealmList<RealmNews> realmNews) {
        realmSet$realmNews(realmNews);
    }

    public RealmList<RealmAnalysis> getRealmAnalyses() {
        return realmGet$realmAnalyses();
    }

    public void setRealmAnalyses(RealmList<RealmAnalysis> realmAnalyses) {
        realmSet$realmAnalyses(realmAnalyses);
    }

    public RealmList<EconomicSearch> getRealmEvents() {
        return realmGet$realmEvents();
    }

    public void setRealmEvents(RealmList<EconomicSearch> realmEvents) {
        realmSet$realmEvents(realmEvents);
    }

    public RealmList<Author> getRealmAuthors() {
        return realmGet$realmAuthors();
    }

    public void setRealmAuthors(RealmList<Author> realmAuthors) {
        realmSet$realmAuthors(realmAuthors);
    }

    public String getType() {
        return realmGet$type();
    }

    public void setType(String type) {
        realmSet$type(type);
    }

    /**
     * No file descriptors are written, so the content flags are 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes only the type key; any field added here must also be read, in the same order, in the
     * Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(realmGet$type());
    }

    /**
     * These accessors use raw RealmList types to match the proxy interface; the typed getters
     * above convert them back to their element types without a runtime check.
     */
    @Override
    public RealmList realmGet$realmAnalyses() {
        return realmAnalyses;
    }

    @Override
    public RealmList realmGet$realmAuthors() {
        return realmAuthors;
    }

    @Override
    public RealmList realmGet$realmEvents() {
        return realmEvents;
    }

    @Override
    public RealmList realmGet$realmNews() {
        return realmNews;
    }

    @Override
    public String realmGet$type() {
        return type;
    }

    @Override
    public void realmSet$realmAnalyses(RealmList realmAnalyses) {
        this.realmAnalyses = realmAnalyses;
    }

    @Override
    public void realmSet$realmAuthors(RealmList realmAuthors) {
        this.realmAuthors = realmAuthors;
    }

    @Override
    public void realmSet$realmEvents(RealmList realmEvents) {
        this.realmEvents = realmEvents;
    }

    @Override
    public void realmSet$realmNews(RealmList realmNews) {
        this.realmNews = realmNews;
    }

    @Override
    public void realmSet$type(String type) {
        this.type = type;
    }
}
