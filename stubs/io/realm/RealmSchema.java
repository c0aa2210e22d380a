// Stand-in for Realm's io.realm.RealmSchema: Realm's native library is Android-only and the served Realm
// 10.x does not match the checked-in generated proxies. Keeps the class schemas of an in-memory store by class
// name; a migration's changes are made here and then applied to the stored rows (RealmStore.applyMigration).
package io.realm;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class RealmSchema {

    private final Map<String, RealmObjectSchema> classes = new LinkedHashMap<>();
    /** The stored classes and their schemas as the migration got them. */
    final Map<Class<?>, RealmObjectSchema> stored = new LinkedHashMap<>();

    public RealmObjectSchema get(String className) {
        return classes.get(className);
    }

    public Set<RealmObjectSchema> getAll() {
        return new LinkedHashSet<>(classes.values());
    }

    public RealmObjectSchema create(String className) {
        if (classes.containsKey(className)) {
            throw new IllegalArgumentException("Class already exists: " + className);
        }
        RealmObjectSchema objectSchema = new RealmObjectSchema(className);
        classes.put(className, objectSchema);
        return objectSchema;
    }

    public boolean contains(String className) {
        return classes.containsKey(className);
    }

    public void remove(String className) {
        if (classes.remove(className) == null) {
            throw new IllegalArgumentException("Cannot remove non-existing class: " + className);
        }
    }

    public RealmObjectSchema rename(String oldClassName, String newClassName) {
        RealmObjectSchema objectSchema = classes.remove(oldClassName);
        if (objectSchema == null) {
            throw new IllegalArgumentException("Cannot rename non-existing class: " + oldClassName);
        }
        objectSchema.className = newClassName;
        classes.put(newClassName, objectSchema);
        return objectSchema;
    }
}
