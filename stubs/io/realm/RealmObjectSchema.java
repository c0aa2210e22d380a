// Stand-in for Realm's io.realm.RealmObjectSchema: Realm's native library is Android-only and the served
// Realm 10.x does not match the checked-in generated proxies. Records the fields of one class of an in-memory
// store: name -> description (type, attributes, linked class), and the fields removed, whose stored values a
// migration resets.
package io.realm;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class RealmObjectSchema {

    String className;
    private final Map<String, String> fields = new LinkedHashMap<>();
    final Set<String> removedFields = new LinkedHashSet<>();

    RealmObjectSchema(String className) {
        this.className = className;
    }

    public String getClassName() {
        return className;
    }

    public Set<String> getFieldNames() {
        return new LinkedHashSet<>(fields.keySet());
    }

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        putNew(fieldName, fieldType.getName() + " " + Arrays.toString(attributes));
        return this;
    }

    public RealmObjectSchema addRealmListField(String fieldName, Class<?> primitiveType) {
        putNew(fieldName, "RealmList<" + primitiveType.getName() + ">");
        return this;
    }

    public RealmObjectSchema addRealmListField(String fieldName, RealmObjectSchema objectSchema) {
        putNew(fieldName, "RealmList<" + objectSchema.getClassName() + ">");
        return this;
    }

    public RealmObjectSchema addRealmObjectField(String fieldName, RealmObjectSchema objectSchema) {
        putNew(fieldName, objectSchema.getClassName());
        return this;
    }

    public RealmObjectSchema removeField(String fieldName) {
        if (fields.remove(fieldName) == null) {
            throw new IllegalStateException(fieldName + " does not exist.");
        }
        removedFields.add(fieldName);
        return this;
    }

    private void putNew(String fieldName, String description) {
        if (fields.containsKey(fieldName)) {
            throw new IllegalArgumentException("Field already exists in '" + className + "': " + fieldName);
        }
        fields.put(fieldName, description);
    }

    void addStoredField(String fieldName, String description) {
        fields.put(fieldName, description);
    }
}
