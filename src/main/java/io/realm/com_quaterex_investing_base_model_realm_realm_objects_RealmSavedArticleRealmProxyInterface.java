package io.realm;

/**
 * Accessor contract of RealmSavedArticle: one realmGet$/realmSet$ pair per persisted field, named after the field.
 */
public interface com_quaterex_investing_base_model_realm_realm_objects_RealmSavedArticleRealmProxyInterface {
    public long realmGet$id();
    public void realmSet$id(long value);
    public long realmGet$timeStamp();
    public void realmSet$timeStamp(long value);
    public int realmGet$type();
    public void realmSet$type(int value);
}
