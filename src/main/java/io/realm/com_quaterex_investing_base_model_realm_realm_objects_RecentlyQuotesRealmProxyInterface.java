package io.realm;

/**
 * Accessor contract of RecentlyQuotes: one realmGet$/realmSet$ pair per persisted field, named after the field.
 */
public interface com_quaterex_investing_base_model_realm_realm_objects_RecentlyQuotesRealmProxyInterface {
    public boolean realmGet$fromSearch();
    public void realmSet$fromSearch(boolean value);
    public int realmGet$position();
    public void realmSet$position(int value);
    public String realmGet$quoteId();
    public void realmSet$quoteId(String value);
}
