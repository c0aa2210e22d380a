// Stand-in for Realm's io.realm.Sort: Realm's native library is Android-only and the served Realm 10.x does
// not match the checked-in generated proxies. Sort order for RealmQuery.sort / RealmResults.sort of the
// in-memory store.
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
