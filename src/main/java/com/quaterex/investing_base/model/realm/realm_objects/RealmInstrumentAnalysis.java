/*
 * Holds the analysis list kept for one id, plus a showOb flag, as a Realm object keyed by that id.
 * The list links to RealmAnalysis objects from another package. Replacing it through
 * setAnalysisList swaps the links but leaves the old RealmAnalysis objects stored in Realm.
 */
package com.quaterex.investing_base.model.realm.realm_objects;

import com.quaterex.investing.data.realm.InvestingPrimaryKey;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import com.quaterex.investing.data.realm.realm_objects.RealmAnalysis;

public class RealmInstrumentAnalysis extends RealmObject {

    @InvestingPrimaryKey
    @PrimaryKey
    private long id;
    private boolean showOb;
    private RealmList<RealmAnalysis> analysisList;

    public RealmInstrumentAnalysis() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public RealmList<RealmAnalysis> getAnalysisList() {
        return analysisList;
    }

    public void setAnalysisList(RealmList<RealmAnalysis> analysisList) {
        this.analysisList = analysisList;
    }

    public boolean isShowOb() {
        return showOb;
    }

    public void setShowOb(boolean showOb) {
        this.showOb = showOb;
    }

}
