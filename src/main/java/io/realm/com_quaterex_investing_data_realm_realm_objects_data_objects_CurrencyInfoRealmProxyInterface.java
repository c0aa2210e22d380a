/*
 * Declares the getter and setter pairs through which Realm reads and writes each persisted field
 * of a currency info record. basicRates is a to-many link to currency data objects. Every other
 * field, including the country and currency identifiers and both flag image references, is stored
 * as a plain string.
 */
package io.realm;

import com.quaterex.investing.data.realm.realm_objects.data_objects.CurrencyData;

public interface com_quaterex_investing_data_realm_realm_objects_data_objects_CurrencyInfoRealmProxyInterface {
    public RealmList<CurrencyData> realmGet$basicRates();
    public String realmGet$countryId();
    public String realmGet$currency_ID();
    public String realmGet$currency_short_name();
    public String realmGet$currency_symbol();
    public String realmGet$flag_image_32x32();
    public String realmGet$flag_image_32x32_flat();
    public String realmGet$fullname();
    public String realmGet$major();
    /**
     * Replaces the whole to-many link held in basicRates rather than adding to it.
     */
    public void realmSet$basicRates(RealmList<CurrencyData> value);
    public void realmSet$countryId(String value);
    public void realmSet$currency_ID(String value);
    public void realmSet$currency_short_name(String value);
    public void realmSet$currency_symbol(String value);
    public void realmSet$flag_image_32x32(String value);
    public void realmSet$flag_image_32x32_flat(String value);
    public void realmSet$fullname(String value);
    public void realmSet$major(String value);
}
