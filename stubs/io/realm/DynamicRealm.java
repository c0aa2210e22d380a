// Stand-in for Realm's io.realm.DynamicRealm: Realm's native library is Android-only and the served Realm
// 10.x does not match the checked-in generated proxies. Handed to RealmMigration.migrate by the in-memory store;
// it gives the schema of the stored classes.
package io.realm;

public class DynamicRealm {

    private final RealmSchema schema;

    DynamicRealm(RealmSchema schema) {
        this.schema = schema;
    }

    public RealmSchema getSchema() {
        return schema;
    }
}
