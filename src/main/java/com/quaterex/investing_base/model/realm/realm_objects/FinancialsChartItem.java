/*
 * Stores one financials chart for a pair as a Realm object. It holds the pair id, the transFirst
 * and transSecond strings, a category type, a quarterly flag, and a RealmList of
 * FinancialsChartData points.
 */
package com.quaterex.investing_base.model.realm.realm_objects;

import io.realm.RealmList;
import io.realm.RealmObject;

public class FinancialsChartItem extends RealmObject {

    private String pairId;
    private String transFirst;
    private String transSecond;
    /**
     * isQuarterly is a primitive boolean, so Realm stores false when it was never set, never null.
     */
    private boolean isQuarterly;
    private String categoryType;
    private RealmList<FinancialsChartData> chartData;

    public String getPairId() {
        return pairId;
    }

    public void setPairId(String pairId) {
        this.pairId = pairId;
    }

    public String getTransFirst() {
        return transFirst;
    }

    public void setTransFirst(String transFirst) {
        this.transFirst = transFirst;
    }

    public String getTransSecond() {
        return transSecond;
    }

    public void setTransSecond(String transSecond) {
        this.transSecond = transSecond;
    }

    public RealmList<FinancialsChartData> getChartData() {
        return chartData;
    }

    public void setChartData(RealmList<FinancialsChartData> chartData) {
        this.chartData = chartData;
    }

    public String getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(String categoryType) {
        this.categoryType = categoryType;
    }

    public boolean isQuarterly() {
        return isQuarterly;
    }

    /**
     * The setter is named setQuarterly and the getter isQuarterly, while the field they read and
     * write is isQuarterly.
     */
    public void setQuarterly(boolean quarterly) {
        isQuarterly = quarterly;
    }
}
