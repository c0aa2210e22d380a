/*
 * Groups the main screener filter options kept in Realm: four lists of key and name entries for
 * exchanges, industries, sectors and equity types, plus one linked record with the country
 * choices. Each getter returns the stored list or record itself, not a copy, so changes made to a
 * managed list go straight into the database and must happen inside a Realm write transaction.
 */
package com.quaterex.investing.data.realm.realm_objects.stock_screener;

import io.realm.RealmList;
import io.realm.RealmObject;

public class PrimaryFiltersRealm extends RealmObject {

    private RealmList<KeyValueRealm> exchanges;
    private RealmList<KeyValueRealm> industries;
    private RealmList<KeyValueRealm> sectors;
    private RealmList<KeyValueRealm> equityTypes;
    /**
     * Unlike the other four fields, this is a single linked record, not a list.
     */
    private ScreenerCountriesRealm countries;

    public PrimaryFiltersRealm() {
    }

    public ScreenerCountriesRealm getCountries() {
        return countries;
    }

    public RealmList<KeyValueRealm> getEquityTypes() {
        return equityTypes;
    }

    public RealmList<KeyValueRealm> getExchanges() {
        return exchanges;
    }

    public RealmList<KeyValueRealm> getIndustries() {
        return industries;
    }

    public RealmList<KeyValueRealm> getSectors() {
        return sectors;
    }

    public void setCountries(ScreenerCountriesRealm countries) {
        this.countries = countries;
    }

    public void setEquityTypes(RealmList<KeyValueRealm> equityTypes) {
        this.equityTypes = equityTypes;
    }

    public void setExchanges(RealmList<KeyValueRealm> exchanges) {
        this.exchanges = exchanges;
    }

    public void setIndustries(RealmList<KeyValueRealm> industries) {
        this.industries = industries;
    }

    public void setSectors(RealmList<KeyValueRealm> sectors) {
        this.sectors = sectors;
    }
}
