/*
 * Describes one category of extra screener filters: its key, its category name and the list of key
 * and name entries that belong to it.
 */
package com.quaterex.investing.data.realm.realm_objects.stock_screener;

import io.realm.RealmList;
import io.realm.RealmObject;

public class SecondaryFiltersRealm extends RealmObject {

    public String key;
    public String categoryName;
    /**
     * Uses the same KeyValueRealm entry type as the primary filter lists.
     */
    public RealmList<KeyValueRealm> fields;

    public SecondaryFiltersRealm() {
    }

    public String getCategoryName() {
        return categoryName;
    }

    public RealmList<KeyValueRealm> getFields() {
        return fields;
    }

    public String getKey() {
        return key;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setFields(RealmList<KeyValueRealm> fields) {
        this.fields = fields;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
