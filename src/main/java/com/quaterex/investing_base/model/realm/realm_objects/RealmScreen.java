/*
 * Models a screen stored in Realm under a unique long id, linking three lists: instruments, news
 * and analysis. These are links rather than copies. A RealmInstrument, RealmNews or RealmAnalysis
 * referenced here can also be referenced by other objects, such as RealmInstrumentNews. Deleting a
 * screen leaves the linked objects in place.
 */
package com.quaterex.investing_base.model.realm.realm_objects;

import com.quaterex.investing.data.realm.InvestingPrimaryKey;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import com.quaterex.investing.data.realm.realm_objects.RealmAnalysis;
import com.quaterex.investing.data.realm.realm_objects.RealmNews;

/**
 * This annotation is on the class, so it hides unused warnings for all of its members, not just a
 * single accessor.
 */
@SuppressWarnings("unused")
public class RealmScreen extends RealmObject {
    @InvestingPrimaryKey
    @PrimaryKey
    private long id;
    private RealmList<RealmInstrument> instruments;
    private RealmList<RealmNews> news;
    private RealmList<RealmAnalysis> analysis;

    public RealmScreen() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public RealmList<RealmInstrument> getInstruments() {
        return instruments;
    }

    public void setInstruments(RealmList<RealmInstrument> instruments) {
        this.instruments = instruments;
    }

    public RealmList<RealmNews> getNews() {
        return news;
    }

    public void setNews(RealmList<RealmNews> news) {
        this.news = news;
    }

    public RealmList<RealmAnalysis> getAnalysis() {
        return analysis;
    }

    public void setAnalysis(RealmList<RealmAnalysis> analysis) {
        this.analysis = analysis;
    }
}
