/*
 * Accessor pairs for an economic event search record. All six of its fields are strings, including
 * the event and country identifiers, so callers compare them as text rather than as numbers.
 */
package io.realm;

public interface com_quaterex_investing_data_realm_realm_objects_data_objects_EconomicSearchRealmProxyInterface {
    public String realmGet$event_ID();
    public String realmGet$event_country_ID();
    public String realmGet$event_currency();
    public String realmGet$event_cycle_suffix();
    public String realmGet$event_h1();
    public String realmGet$event_translated();
    public void realmSet$event_ID(String value);
    public void realmSet$event_country_ID(String value);
    public void realmSet$event_currency(String value);
    public void realmSet$event_cycle_suffix(String value);
    public void realmSet$event_h1(String value);
    public void realmSet$event_translated(String value);
}
