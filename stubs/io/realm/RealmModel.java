// Stand-in for Realm's io.realm.RealmModel: Realm's native library is Android-only and the served Realm 10.x
// does not match the checked-in generated proxies. Marker for the classes the in-memory store keeps.
package io.realm;

public interface RealmModel {
}
