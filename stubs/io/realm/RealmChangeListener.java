// Stand-in for Realm's io.realm.RealmChangeListener: Realm's native library is Android-only and the served
// Realm 10.x does not match the checked-in generated proxies. The in-memory store calls it after each
// committed write transaction with the object or results it was registered on.
package io.realm;

public interface RealmChangeListener<T> {

    void onChange(T t);
}
