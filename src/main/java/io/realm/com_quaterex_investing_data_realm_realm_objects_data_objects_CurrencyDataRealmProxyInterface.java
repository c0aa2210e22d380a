package io.realm;

/**
 * Accessor contract of CurrencyData: one realmGet$/realmSet$ pair per persisted field, named after the field.
 */
public interface com_quaterex_investing_data_realm_realm_objects_data_objects_CurrencyDataRealmProxyInterface {
    public double realmGet$basic();
    public void realmSet$basic(double value);
    public int realmGet$currency_ID();
    public void realmSet$currency_ID(int value);
    public int realmGet$digits();
    public void realmSet$digits(int value);
    public double realmGet$reverse();
    public void realmSet$reverse(double value);
}
