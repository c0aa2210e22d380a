package io.realm;

/**
 * Accessor contract of Language: one realmGet$/realmSet$ pair per persisted field, named after the field.
 */
public interface com_quaterex_investing_base_model_realm_realm_objects_data_objects_LanguageRealmProxyInterface {
    public String realmGet$iso_639_lang_code();
    public void realmSet$iso_639_lang_code(String value);
    public long realmGet$lang_ID();
    public void realmSet$lang_ID(long value);
    public String realmGet$lang_dir();
    public void realmSet$lang_dir(String value);
    public String realmGet$lang_foreign();
    public void realmSet$lang_foreign(String value);
    public int realmGet$order_index();
    public void realmSet$order_index(int value);
}
