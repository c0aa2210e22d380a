package io.realm;

/**
 * Accessor contract of IcoCategory: one realmGet$/realmSet$ pair per persisted field, named after the field.
 */
public interface com_quaterex_investing_base_model_responses_IcoCategoryRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$displayName();
    public void realmSet$displayName(String value);
    public boolean realmGet$isChecked();
    public void realmSet$isChecked(boolean value);
}
