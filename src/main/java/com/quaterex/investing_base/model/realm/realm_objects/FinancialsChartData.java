/*
 * Stores one chart point as two string values in a Realm object, so that FinancialsChartItem can
 * hold a RealmList of them.
 */
package com.quaterex.investing_base.model.realm.realm_objects;

import io.realm.RealmObject;

public class FinancialsChartData extends RealmObject {

    private String firstValue;
    private String secondValue;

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
}
