/*
 * Stores one instrument in Realm under a unique long id, with two to-many links to attribute and
 * data objects. Setting a list replaces the whole link list. The linked objects are separate Realm
 * objects and are not deleted along with the instrument.
 */
package com.quaterex.investing_base.model.realm.realm_objects;

import com.quaterex.investing.data.realm.InvestingPrimaryKey;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RealmInstrument extends RealmObject {

    @InvestingPrimaryKey
    @PrimaryKey
    private long id;
    private RealmList<RealmInstrumentAttribute> attr;
    private RealmList<RealmInstrumentData> data;

    public RealmInstrument() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public RealmList<RealmInstrumentAttribute> getAttr() {
        return attr;
    }

    public void setAttr(RealmList<RealmInstrumentAttribute> attr) {
        this.attr = attr;
    }

    public RealmList<RealmInstrumentData> getData() {
        return data;
    }

    public void setData(RealmList<RealmInstrumentData> data) {
        this.data = data;
    }
}
