/*
 * Accessor pairs for a named and ordered currency group, whose data field links to many currency
 * info records.
 */
package io.realm;

import com.quaterex.investing.data.realm.realm_objects.data_objects.CurrencyInfo;

public interface com_quaterex_investing_data_realm_realm_objects_data_objects_CurrencyRealmRealmProxyInterface {
    public RealmList<CurrencyInfo> realmGet$data();
    public String realmGet$name();
    /**
     * order is a primitive int, so it can never be null.
     */
    public int realmGet$order();
    public void realmSet$data(RealmList<CurrencyInfo> value);
    public void realmSet$name(String value);
    public void realmSet$order(int value);
}
