package io.realm;

/**
 * Accessor contract of BottomMenuItemRealm: one realmGet$/realmSet$ pair per persisted field, named after the field.
 */
public interface com_quaterex_investing_data_realm_realm_objects_data_objects_BottomMenuItemRealmRealmProxyInterface {
    public int realmGet$mmt();
    public void realmSet$mmt(int value);
    public String realmGet$tabName();
    public void realmSet$tabName(String value);
}
