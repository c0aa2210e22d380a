// Stand-in for Realm's io.realm.annotations.PrimaryKey: Realm's native library is Android-only and the
// served Realm 10.x does not match the checked-in generated proxies, so the in-memory store under stubs/io/realm
// reads this annotation (at run time) to key objects for copyToRealmOrUpdate/insertOrUpdate/createObject.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
