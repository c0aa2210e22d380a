/*
 * Realm record of one recently opened quote: its ID as a string, its position in the list and
 * whether it was opened from search. The public fields can also be reached directly, but only the
 * getters and setters, which go through the realmGet$/realmSet$ accessors, see the stored values
 * once Realm manages the object.
 */
package com.quaterex.investing_base.model.realm.realm_objects;

import io.realm.RealmObject;
import io.realm.com_quaterex_investing_base_model_realm_realm_objects_RecentlyQuotesRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class RecentlyQuotes extends RealmObject
        implements com_quaterex_investing_base_model_realm_realm_objects_RecentlyQuotesRealmProxyInterface {

    /**
     * Injects the Realm context first, so that the realmSet$fromSearch call writes through a proxy
     * when one is being built; on a plain instance it just sets the field to false.
     */
    public RecentlyQuotes() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$fromSearch(false);
    }

    //quote ID as string
    public String quoteId;

    //quote position in list
    public int position;

    //whether the quote was opened from search
    public boolean fromSearch;

    public int getPosition() {
        return realmGet$position();
    }

    public String getQuoteId() {
        return realmGet$quoteId();
    }

    public boolean isFromSearch() {
        return realmGet$fromSearch();
    }

    public void setFromSearch(boolean fromSearch) {
        realmSet$fromSearch(fromSearch);
    }

    public void setPosition(int position) {
        realmSet$position(position);
    }

    public void setQuoteId(String quoteId) {
        realmSet$quoteId(quoteId);
    }

    @Override
    public boolean realmGet$fromSearch() {
        return fromSearch;
    }

    @Override
    public int realmGet$position() {
        return position;
    }

    @Override
    public String realmGet$quoteId() {
        return quoteId;
    }

    @Override
    public void realmSet$fromSearch(boolean fromSearch) {
        this.fromSearch = fromSearch;
    }

    @Override
    public void realmSet$position(int position) {
        this.position = position;
    }

    @Override
    public void realmSet$quoteId(String quoteId) {
        this.quoteId = quoteId;
    }
}
