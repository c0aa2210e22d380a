/*
 * Stores the whole screener setup for one language in Realm: primary filters, a list of secondary
 * filter categories, and the default columns and default sort columns as key and name entries.
 * Because lang is the Realm primary key, there is at most one record per language id. A plain
 * insert with a lang that already exists fails, while an insert-or-update call replaces the stored
 * record.
 */
package com.quaterex.investing.data.realm.realm_objects.stock_screener;

import com.quaterex.investing.data.realm.InvestingPrimaryKey;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class StockScreenerDefines extends RealmObject {

    @InvestingPrimaryKey
    @PrimaryKey
    private int lang;
    public int getLang() {
        return lang;
    }
    public void setLang(int lang) {
        this.lang = lang;
    }

    /**
     * A linked record; Realm does not cascade deletes, so deleting this record leaves the linked
     * filters in the database.
     */
    public PrimaryFiltersRealm primaryFilters;
    public RealmList<SecondaryFiltersRealm> secondaryFilters;
    public RealmList<KeyValueRealm> defaultColumns;
    public RealmList<KeyValueRealm> defaultSortColumns;

    public StockScreenerDefines() {
    }

    public RealmList<KeyValueRealm> getDefaultColumns() {
        return defaultColumns;
    }

    public RealmList<KeyValueRealm> getDefaultSortColumns() {
        return defaultSortColumns;
    }

    public PrimaryFiltersRealm getPrimaryFilters() {
        return primaryFilters;
    }

    public RealmList<SecondaryFiltersRealm> getSecondaryFilters() {
        return secondaryFilters;
    }

    public void setDefaultColumns(RealmList<KeyValueRealm> defaultColumns) {
        this.defaultColumns = defaultColumns;
    }

    public void setDefaultSortColumns(RealmList<KeyValueRealm> defaultSortColumns) {
        this.defaultSortColumns = defaultSortColumns;
    }

    public void setPrimaryFilters(PrimaryFiltersRealm primaryFilters) {
        this.primaryFilters = primaryFilters;
    }

    public void setSecondaryFilters(RealmList<SecondaryFiltersRealm> secondaryFilters) {
        this.secondaryFilters = secondaryFilters;
    }

}
