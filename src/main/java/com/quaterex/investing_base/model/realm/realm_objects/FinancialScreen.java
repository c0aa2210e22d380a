/*
 * Stores one financial screen per pair as a Realm object keyed by pairId. The three RealmList
 * fields incRowData, balRowData and casRowData each hold RowDataItem rows, stored beside a summary
 * string.
 */
package com.quaterex.investing_base.model.realm.realm_objects;

import com.quaterex.investing.data.realm.InvestingPrimaryKey;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class FinancialScreen extends RealmObject {

    @PrimaryKey
    @InvestingPrimaryKey
    private String pairId;
    private RealmList<RowDataItem> incRowData;
    private RealmList<RowDataItem> balRowData;
    private RealmList<RowDataItem> casRowData;
    private String summary;

    public String getPairId() {
        return pairId;
    }

    public void setPairId(String pairId) {
        this.pairId = pairId;
    }

    public RealmList<RowDataItem> getIncRowData() {
        return incRowData;
    }

    public void setIncRowData(RealmList<RowDataItem> incRowData) {
        this.incRowData = incRowData;
    }

    public RealmList<RowDataItem> getBalRowData() {
        return balRowData;
    }

    public void setBalRowData(RealmList<RowDataItem> balRowData) {
        this.balRowData = balRowData;
    }

    public RealmList<RowDataItem> getCasRowData() {
        return casRowData;
    }

    public void setCasRowData(RealmList<RowDataItem> casRowData) {
        this.casRowData = casRowData;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
