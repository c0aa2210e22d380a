/*
 * Declares six getter/setter pairs for an EconomicAlerts row, all String-typed, which Realm's
 * generated proxy implements to read and write the stored fields.
 */
package io.realm;

/**
 * Accessor contract of EconomicAlerts: one realmGet$/realmSet$ pair per persisted field, named after the field.
 */
public interface com_quaterex_investing_base_model_realm_realm_objects_data_objects_EconomicAlertsRealmProxyInterface {
    /**
     * Text like each field here, including the ID fields, so any number held in them must be
     * parsed by the caller.
     */
    public String realmGet$active();
    public void realmSet$active(String value);
    public String realmGet$event_ID();
    public void realmSet$event_ID(String value);
    public String realmGet$frequency();
    public void realmSet$frequency(String value);
    public String realmGet$pre_reminder_time();
    public void realmSet$pre_reminder_time(String value);
    public String realmGet$preference();
    public void realmSet$preference(String value);
    public String realmGet$row_ID();
    public void realmSet$row_ID(String value);
}
