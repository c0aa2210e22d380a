/*
 * Declares nine String getter/setter pairs for an InstrumentAlert row, which Realm's generated
 * proxy implements so that gets and sets on a managed object read and write the stored fields.
 */
package io.realm;

/**
 * Accessor contract of InstrumentAlert: one realmGet$/realmSet$ pair per persisted field, named after the field.
 */
public interface com_quaterex_investing_base_model_realm_realm_objects_data_objects_InstrumentAlertRealmProxyInterface {
    public String realmGet$alert_active();
    public void realmSet$alert_active(String value);
    public String realmGet$alert_backend_active();
    public void realmSet$alert_backend_active(String value);
    public String realmGet$alert_frequency();
    public void realmSet$alert_frequency(String value);
    public String realmGet$alert_order();
    public void realmSet$alert_order(String value);
    /**
     * IDs, order, threshold and value are all String-typed, so comparing or ordering them as
     * numbers needs parsing first; compared as text, "10" sorts before "9".
     */
    public String realmGet$alert_pairID();
    public void realmSet$alert_pairID(String value);
    public String realmGet$alert_row_id();
    public void realmSet$alert_row_id(String value);
    public String realmGet$alert_threshold();
    public void realmSet$alert_threshold(String value);
    public String realmGet$alert_trigger();
    public void realmSet$alert_trigger(String value);
    public String realmGet$alert_value();
    public void realmSet$alert_value(String value);
}
