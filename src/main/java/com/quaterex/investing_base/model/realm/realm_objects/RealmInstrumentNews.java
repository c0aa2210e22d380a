/*
 * Keeps the news list for one id in Realm, with a showOb flag and the id as primary key, so there
 * is one object per id. newsList links to RealmNews objects from another package. A given
 * RealmNews object may be linked both from this list and from elsewhere, such as RealmScreen.
 */
package com.quaterex.investing_base.model.realm.realm_objects;

import com.quaterex.investing.data.realm.InvestingPrimaryKey;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import com.quaterex.investing.data.realm.realm_objects.RealmNews;

public class RealmInstrumentNews extends RealmObject {
    @InvestingPrimaryKey
    @PrimaryKey
    private long id;
    private boolean showOb;
    private RealmList<RealmNews> newsList;


    public RealmInstrumentNews() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public RealmList<RealmNews> getNewsList() {
        return newsList;
    }

    public void setNewsList(RealmList<RealmNews> newsList) {
        this.newsList = newsList;
    }

    public boolean isShowOb() {
        return showOb;
    }

    public void setShowOb(boolean showOb) {
        this.showOb = showOb;
    }
}
