/*
 * Realm-persisted record of a saved article, holding an id that is the Realm primary key, an
 * integer type and a timestamp. Every public getter and setter goes through the matching
 * realmGet$/realmSet$ accessor, so a managed proxy reads and writes the stored row, while an
 * unmanaged instance just uses the plain fields.
 */
package com.quaterex.investing_base.model.realm.realm_objects;

import com.quaterex.investing_base.model.realm.InvestingPrimaryKey;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_quaterex_investing_base_model_realm_realm_objects_RealmSavedArticleRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class RealmSavedArticle extends RealmObject
        implements com_quaterex_investing_base_model_realm_realm_objects_RealmSavedArticleRealmProxyInterface {

    /**
     * Realm primary key, so at most one stored row exists per id; inserting a second object with
     * an id already stored fails unless it is written with an update-style copy.
     */
    @PrimaryKey
    @InvestingPrimaryKey
    private long id;

    private int type;

    private long timeStamp;

    public RealmSavedArticle() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public long getId() {
        return realmGet$id();
    }

    public long getTimeStamp() {
        return realmGet$timeStamp();
    }

    public int getType() {
        return realmGet$type();
    }

    public void setId(long id) {
        realmSet$id(id);
    }

    public void setTimeStamp(long timeStamp) {
        realmSet$timeStamp(timeStamp);
    }

    public void setType(int type) {
        realmSet$type(type);
    }

    @Override
    public long realmGet$id() {
        return id;
    }

    @Override
    public long realmGet$timeStamp() {
        return timeStamp;
    }

    @Override
    public int realmGet$type() {
        return type;
    }

    @Override
    public void realmSet$id(long id) {
        this.id = id;
    }

    @Override
    public void realmSet$timeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    @Override
    public void realmSet$type(int type) {
        this.type = type;
    }
}
