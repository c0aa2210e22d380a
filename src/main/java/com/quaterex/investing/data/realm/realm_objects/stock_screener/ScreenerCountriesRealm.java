/*
 * Holds the screener's countries as a list of id strings, together with one default country id.
 */
package com.quaterex.investing.data.realm.realm_objects.stock_screener;

import io.realm.RealmList;
import io.realm.RealmObject;

public class ScreenerCountriesRealm extends RealmObject {

    /**
     * A RealmList of plain strings, so the ids are stored as values, not as linked records.
     */
    public RealmList<String> countryList;
    public String defaultCountryID;

    public ScreenerCountriesRealm() {
    }

    public RealmList<String> getCountryList() {
        return countryList;
    }

    public String getDefaultCountryID() {
        return defaultCountryID;
    }

    public void setCountryList(RealmList<String> countryList) {
        this.countryList = countryList;
    }

    public void setDefaultCountryID(String defaultCountryID) {
        this.defaultCountryID = defaultCountryID;
    }
}
