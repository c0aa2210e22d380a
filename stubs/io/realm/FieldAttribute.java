// Stand-in for Realm's io.realm.FieldAttribute: Realm's native library is Android-only and the served Realm
// 10.x does not match the checked-in generated proxies. Attribute recorded by RealmObjectSchema.addField.
package io.realm;

public enum FieldAttribute {
    PRIMARY_KEY
}
