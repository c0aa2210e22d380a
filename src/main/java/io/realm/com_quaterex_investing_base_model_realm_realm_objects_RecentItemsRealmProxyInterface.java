package io.realm;

/**
 * Accessor contract of RecentItems: one realmGet$/realmSet$ pair per persisted field, named after the field.
 */
public interface com_quaterex_investing_base_model_realm_realm_objects_RecentItemsRealmProxyInterface {
    public RealmList realmGet$realmAnalyses();
    public void realmSet$realmAnalyses(RealmList value);
    public RealmList realmGet$realmAuthors();
    public void realmSet$realmAuthors(RealmList value);
    public RealmList realmGet$realmEvents();
    public void realmSet$realmEvents(RealmList value);
    public RealmList realmGet$realmNews();
    public void realmSet$realmNews(RealmList value);
    public String realmGet$type();
    public void realmSet$type(String value);
}
