/*
 * Holds one row of a financial table as a Realm-persisted object: four string cells, plus the
 * date, category and period that label the row. It has no primary key, so each stored copy is a
 * separate row. Saving the same item twice gives two rows rather than an update, and callers must
 * delete old rows themselves if they want replacement.
 */
package com.quaterex.investing_base.model.realm.realm_objects;

import io.realm.RealmObject;

public class FinancialsTableItem extends RealmObject {

    private String pairId;
    private String date;
    /**
     * Kept apart from date, and neither setter updates the other, so both must be set together to
     * stay in step.
     */
    private long timestamp;
    /**
     * Cell values stay as strings, so any number parsing or formatting happens in the code that
     * reads them.
     */
    private String firstValue;
    private String secondValue;
    private String thirdValue;
    private String forthValue;
    private String categoryType;
    private boolean isQuarterly;
    private String periodLength;

    public String getPairId() {
        return pairId;
    }

    public void setPairId(String pairId) {
        this.pairId = pairId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getFirstValue() {
        return firstValue;
    }

    public void setFirstValue(String firstValue) {
        this.firstValue = firstValue;
    }

    public String getSecondValue() {
        return secondValue;
    }

    public void setSecondValue(String secondValue) {
        this.secondValue = secondValue;
    }

    public String getThirdValue() {
        return thirdValue;
    }

    public void setThirdValue(String thirdValue) {
        this.thirdValue = thirdValue;
    }

    public String getForthValue() {
        return forthValue;
    }

    public void setForthValue(String forthValue) {
        this.forthValue = forthValue;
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

    public void setQuarterly(boolean quarterly) {
        isQuarterly = quarterly;
    }

    public String getPeriodLength() {
        return periodLength;
    }

    public void setPeriodLength(String periodLength) {
        this.periodLength = periodLength;
    }
}
