// Stand-in for Realm's io.realm.annotations.Ignore: Realm's native library is Android-only and the served
// Realm 10.x does not match the checked-in generated proxies. The in-memory store under stubs/io/realm does not
// copy fields carrying this annotation into the store (as Realm does not persist them).
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Ignore {
}
