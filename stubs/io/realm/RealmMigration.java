// Stand-in for Realm's io.realm.RealmMigration: Realm's native library is Android-only and the served Realm
// 10.x does not match the checked-in generated proxies. The in-memory store starts empty in each process, so
// no stored schema is ever older than the configuration and migrate is called only by whoever calls it.
package io.realm;

public interface RealmMigration {

    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
