package io.realm;

/**
 * Accessor contract of Interstitial: one realmGet$/realmSet$ pair per persisted field, named after the field.
 */
public interface com_quaterex_investing_base_model_realm_realm_objects_data_objects_InterstitialRealmProxyInterface {
    public String realmGet$clickUrl();
    public void realmSet$clickUrl(String value);
    public String realmGet$date_to();
    public void realmSet$date_to(String value);
    public String realmGet$img();
    public void realmSet$img(String value);
    public String realmGet$impressionUrl();
    public void realmSet$impressionUrl(String value);
    public String realmGet$sales_model();
    public void realmSet$sales_model(String value);
}
