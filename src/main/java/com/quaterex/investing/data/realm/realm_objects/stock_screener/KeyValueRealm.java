/*
 * Stores one screener entry in Realm as a key, a name and a language id; the other screener
 * records keep lists of these entries.
 */
package com.quaterex.investing.data.realm.realm_objects.stock_screener;

import io.realm.RealmObject;

public class KeyValueRealm extends RealmObject {

    private String key;
    private String name;
    private int langId;

    /**
     * Realm needs this no-argument constructor to create instances.
     */
    public KeyValueRealm() {
    }

    public String getKey() {
        return key;
    }

    public int getLangId() {
        return langId;
    }

    public String getName() {
        return name;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLangId(int langId) {
        this.langId = langId;
    }

    public void setName(String name) {
        this.name = name;
    }
}
