// Stand-in for Realm's io.realm.internal.RealmObjectProxy: Realm's native library is Android-only and the
// served Realm 10.x does not match the checked-in generated proxies. The in-memory store under stubs/io/realm
// keeps the model objects themselves and makes no proxy subclasses, so no model object is ever an instance of
// this interface; the model constructors only test for it and call realm$injectObjectContext().
package io.realm.internal;

public interface RealmObjectProxy {

    void realm$injectObjectContext();
}
