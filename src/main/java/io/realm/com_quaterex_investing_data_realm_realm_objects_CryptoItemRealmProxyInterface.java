/*
 * Declares paired realmGet$ and realmSet$ accessors for a crypto item record. The record holds a
 * string id, an int order, and string fields for prices, market cap, changes, volumes, name,
 * symbol, change colors, pair id, flag URL and country id.
 */
package io.realm;

public interface com_quaterex_investing_data_realm_realm_objects_CryptoItemRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    /**
     * order is the only int field, while every other field is read and written as a String.
     */
    public int realmGet$order();
    public void realmSet$order(int value);
    /**
     * Prices, market cap and volumes are plain text here, so any arithmetic on them needs parsing
     * by the caller.
     */
    public String realmGet$priceUsd();
    public void realmSet$priceUsd(String value);
    public String realmGet$priceBtc();
    public void realmSet$priceBtc(String value);
    public String realmGet$marketCap();
    public void realmSet$marketCap(String value);
    public String realmGet$change1d();
    public void realmSet$change1d(String value);
    public String realmGet$change7d();
    public void realmSet$change7d(String value);
    public String realmGet$volume();
    public void realmSet$volume(String value);
    public String realmGet$totalVolume();
    public void realmSet$totalVolume(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$symbol();
    public void realmSet$symbol(String value);
    /**
     * The color fields have their own setters, apart from the change values they sit next to, so
     * setting a change does not set its color.
     */
    public String realmGet$change1dColor();
    public void realmSet$change1dColor(String value);
    public String realmGet$change7dColor();
    public void realmSet$change7dColor(String value);
    public String realmGet$pairId();
    public void realmSet$pairId(String value);
    public String realmGet$flagUrl();
    public void realmSet$flagUrl(String value);
    public String realmGet$countryId();
    public void realmSet$countryId(String value);
}
