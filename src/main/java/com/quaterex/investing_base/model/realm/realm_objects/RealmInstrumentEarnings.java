/*
 * Groups the historical earnings rows for one instrument, keyed by its long pairID, with a
 * chart_url string and a hasMoreHistory flag. The rows live in a linked list of
 * RealmEarningsHistorycalData, which has no key of its own. Storing the same unmanaged rows again
 * therefore adds new row objects rather than merging with existing ones.
 */
package com.quaterex.investing_base.model.realm.realm_objects;

import com.quaterex.investing.data.realm.InvestingPrimaryKey;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RealmInstrumentEarnings extends RealmObject {

    @InvestingPrimaryKey
    @PrimaryKey
    private long pairID;    //identifier of instrument
    /**
     * hasMoreHistory is stored exactly as given and is false when never set.
     */
    private boolean hasMoreHistory;
    private String chart_url;

    private RealmList<RealmEarningsHistorycalData> historicalData;

    public RealmInstrumentEarnings() {
    }

    public long getPairID() {
        return pairID;
    }

    public void setPairID(long pairID) {
        this.pairID = pairID;
    }

    public boolean isHasMoreHistory() {
        return hasMoreHistory;
    }

    public void setHasMoreHistory(boolean hasMoreHistory) {
        this.hasMoreHistory = hasMoreHistory;
    }

    public String getChart_url() {
        return chart_url;
    }

    public void setChart_url(String chart_url) {
        this.chart_url = chart_url;
    }

    public RealmList<RealmEarningsHistorycalData> getHistoricalData() {
        return historicalData;
    }

    public void setHistoricalData(RealmList<RealmEarningsHistorycalData> historicalData) {
        this.historicalData = historicalData;
    }
}
