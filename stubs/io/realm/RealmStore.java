// Part of the stand-in for Realm (package io.realm): Realm's native library is Android-only and the served
// Realm 10.x does not match the checked-in generated proxies, so the program's model objects are kept here,
// in memory, one store per configuration name, shared by every Realm instance of that name. Managed objects are
// the stored Java objects themselves; fields are read and written by reflection.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Keeps an in-memory table of model objects per class, with a primary-key index, for each
 * configuration name. open() finds or makes the shared store and runs a migration when the schema
 * version rises. Writes must run between begin() and commit() or rollback() on one thread, which
 * holds writeLock. begin() records which objects each table held, so rollback() can put that
 * membership back. Each change raises the version counter, which RealmResults compares to decide
 * when to run its query again. commit() then sends the change listeners to the threads that
 * registered them.
 */
final class RealmStore {

    private static final Map<String, RealmStore> STORES = new HashMap<>();
    private static final Map<Class<?>, List<Field>> PERSISTED_FIELDS = new ConcurrentHashMap<>();
    private static final Map<Class<?>, Map<String, Field>> ALL_FIELDS = new ConcurrentHashMap<>();

    private final Map<Class<?>, List<RealmModel>> tables = new LinkedHashMap<>();
    private final Map<Class<?>, Map<Object, RealmModel>> primaryKeys = new HashMap<>();
    final ReentrantLock writeLock = new ReentrantLock();
    private final List<Registration> registrations = new CopyOnWriteArrayList<>();
    private long schemaVersion;
    private volatile long version;

    /** Table membership at beginTransaction, restored when the transaction fails. */
    private Map<Class<?>, List<RealmModel>> transactionStart;

    private RealmStore(long schemaVersion) {
        this.schemaVersion = schemaVersion;
    }

    /** The store of the configuration's name; a higher schema version runs the configuration's migration. */
    static RealmStore open(RealmConfiguration configuration) {
        RealmStore store;
        synchronized (STORES) {
            store = STORES.get(configuration.name);
            if (store == null) {
                store = new RealmStore(configuration.schemaVersion);
                STORES.put(configuration.name, store);
                return store;
            }
        }
        synchronized (store) {
            // A lower schema version than the stored one just opens the store unchanged here,
            // unlike Realm, which refuses to open a file with a lower schema version than it was
            // written with.
            if (configuration.schemaVersion > store.schemaVersion) {
                if (configuration.migration == null) {
                    throw new IllegalStateException("Migration is required: schema version " + store.schemaVersion
                            + " -> " + configuration.schemaVersion);
                }
                RealmSchema schema = store.schema();
                configuration.migration.migrate(new DynamicRealm(schema), store.schemaVersion, configuration.schemaVersion);
                store.applyMigration(schema);
                store.schemaVersion = configuration.schemaVersion;
            }
        }
        return store;
    }

    long version() {
        return version;
    }

    // ---- reflection over the model classes ----

    static List<Field> persistedFields(Class<?> clazz) {
        return PERSISTED_FIELDS.computeIfAbsent(clazz, c -> {
            List<Field> result = new ArrayList<>();
            for (Class<?> k = c; k != null && k != RealmObject.class && k != Object.class; k = k.getSuperclass()) {
                for (Field field : k.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isAnnotationPresent(Ignore.class)) {
                        continue;
                    }
                    field.setAccessible(true);
                    result.add(field);
                }
            }
            return result;
        });
    }

    static Field primaryKeyField(Class<?> clazz) {
        for (Field field : persistedFields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    static Field field(Class<?> clazz, String name) {
        Map<String, Field> byName = ALL_FIELDS.computeIfAbsent(clazz, c -> {
            Map<String, Field> result = new HashMap<>();
            for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass()) {
                for (Field field : k.getDeclaredFields()) {
                    if (!Modifier.isStatic(field.getModifiers()) && !result.containsKey(field.getName())) {
                        field.setAccessible(true);
                        result.put(field.getName(), field);
                    }
                }
            }
            return result;
        });
        Field field = byName.get(name);
        if (field == null) {
            throw new IllegalArgumentException("Invalid field name: '" + name + "' in class " + clazz.getSimpleName());
        }
        return field;
    }

    static Object read(Object object, String fieldName) {
        try {
            return field(object.getClass(), fieldName).get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void write(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Integral numbers compare as Long, so an int query value finds a long key. */
    static Object keyOf(Object value) {
        if (value instanceof Byte || value instanceof Short || value instanceof Integer) {
            return ((Number) value).longValue();
        }
        return value;
    }

    private static <E> E newInstance(Class<E> clazz) {
        try {
            Constructor<E> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create an instance of " + clazz.getName(), e);
        }
    }

    private static Object convert(Object value, Class<?> type) {
        if (value instanceof Number) {
            Number number = (Number) value;
            if (type == long.class || type == Long.class) return number.longValue();
            if (type == int.class || type == Integer.class) return number.intValue();
            if (type == short.class || type == Short.class) return number.shortValue();
            if (type == double.class || type == Double.class) return number.doubleValue();
            if (type == float.class || type == Float.class) return number.floatValue();
        }
        return value;
    }

    // ---- reading ----

    synchronized List<RealmModel> rows(Class<?> clazz) {
        List<RealmModel> table = tables.get(clazz);
        return table == null ? new ArrayList<>() : new ArrayList<>(table);
    }

    synchronized boolean contains(RealmModel object) {
        List<RealmModel> table = tables.get(object.getClass());
        if (table == null) {
            return false;
        }
        for (RealmModel row : table) {
            if (row == object) {
                return true;
            }
        }
        return false;
    }

    synchronized RealmSchema schema() {
        RealmSchema schema = new RealmSchema();
        for (Class<?> clazz : tables.keySet()) {
            RealmObjectSchema objectSchema = schema.create(clazz.getSimpleName());
            schema.stored.put(clazz, objectSchema);
            for (Field field : persistedFields(clazz)) {
                objectSchema.addStoredField(field.getName(), field.getGenericType().getTypeName());
            }
        }
        return schema;
    }

    /**
     * Applies a migration's schema changes to the stored rows. A table is a Java class here, so its layout cannot
     * change: a stored class whose schema the migration removed, renamed or removed and created again loses its
     * rows (links to them become null), and a field the migration removed (even if added again) gets, on every
     * row, the value a new object has. Classes and fields that are only added are recorded in the schema alone.
     */
    void applyMigration(RealmSchema schema) {
        begin();
        try {
            synchronized (this) {
                for (Map.Entry<Class<?>, RealmObjectSchema> entry : schema.stored.entrySet()) {
                    Class<?> clazz = entry.getKey();
                    RealmObjectSchema objectSchema = schema.get(clazz.getSimpleName());
                    if (objectSchema != entry.getValue()) {
                        delete(rows(clazz));
                    } else if (!objectSchema.removedFields.isEmpty()) {
                        Object fresh = newInstance(clazz);
                        for (Field field : persistedFields(clazz)) {
                            if (objectSchema.removedFields.contains(field.getName())) {
                                for (RealmModel row : rows(clazz)) {
                                    write(field, row, read(field, fresh));
                                    manageLists(row);
                                }
                            }
                        }
                    }
                }
            }
        } finally {
            commit();
        }
    }

    // ---- writing (the calling thread must be in a write transaction) ----

    void checkInTransaction() {
        if (!writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    synchronized <E extends RealmModel> E create(Class<E> clazz, Object primaryKeyValue, boolean withPrimaryKey) {
        checkInTransaction();
        Field keyField = primaryKeyField(clazz);
        if (withPrimaryKey != (keyField != null)) {
            throw new IllegalArgumentException(clazz.getSimpleName() + (keyField == null
                    ? " has no primary key defined" : " has a primary key; a value must be given"));
        }
        E object = newInstance(clazz);
        if (keyField != null) {
            write(keyField, object, convert(primaryKeyValue, keyField.getType()));
            if (index(clazz).containsKey(keyOf(primaryKeyValue))) {
                throw new IllegalArgumentException("Primary key value already exists: " + primaryKeyValue);
            }
        }
        manageLists(object);
        add(object);
        return object;
    }

    /** Copies an unmanaged object graph into the store; with update, an object with the same primary key is overwritten. */
    synchronized <E extends RealmModel> E copy(E object, boolean update, Map<Object, Object> done) {
        checkInTransaction();
        if (object instanceof RealmObject && ((RealmObject) object).store == this) {
            return object;
        }
        Object copied = done.get(object);
        if (copied != null) {
            @SuppressWarnings("unchecked") E result = (E) copied;
            return result;
        }
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) object.getClass();
        Field keyField = primaryKeyField(clazz);
        E target = null;
        if (keyField != null) {
            Object key = keyOf(read(keyField, object));
            RealmModel existing = index(clazz).get(key);
            if (existing != null) {
                if (!update) {
                    throw new IllegalArgumentException("Primary key value already exists: " + key);
                }
                @SuppressWarnings("unchecked") E found = (E) existing;
                target = found;
            }
        }
        boolean isNew = target == null;
        if (isNew) {
            target = newInstance(clazz);
        }
        done.put(object, target);
        for (Field field : persistedFields(clazz)) {
            Object value = read(field, object);
            if (value instanceof RealmModel) {
                value = copy((RealmModel) value, update, done);
            } else if (value instanceof RealmList || (value == null && RealmList.class.isAssignableFrom(field.getType()))) {
                RealmList<Object> list = new RealmList<>();
                if (value != null) {
                    for (Object element : (RealmList<?>) value) {
                        list.add(element instanceof RealmModel ? copy((RealmModel) element, update, done) : element);
                    }
                }
                list.store = this;
                value = list;
            }
            write(field, target, value);
        }
        if (isNew) {
            add(target);
        }
        version++;
        return target;
    }

    private void manageLists(Object object) {
        for (Field field : persistedFields(object.getClass())) {
            if (RealmList.class.isAssignableFrom(field.getType())) {
                RealmList<?> list = (RealmList<?>) read(field, object);
                if (list == null) {
                    list = new RealmList<>();
                    write(field, object, list);
                }
                list.store = this;
            }
        }
    }

    private Map<Object, RealmModel> index(Class<?> clazz) {
        return primaryKeys.computeIfAbsent(clazz, c -> new HashMap<>());
    }

    private void add(RealmModel object) {
        tables.computeIfAbsent(object.getClass(), c -> new ArrayList<>()).add(object);
        Field keyField = primaryKeyField(object.getClass());
        if (keyField != null) {
            index(object.getClass()).put(keyOf(read(keyField, object)), object);
        }
        if (object instanceof RealmObject) {
            ((RealmObject) object).store = this;
            ((RealmObject) object).removed = false;
        }
        version++;
    }

    /** Removes the objects and every link to them from the other stored objects. */
    synchronized void delete(Collection<? extends RealmModel> objects) {
        checkInTransaction();
        Set<Object> gone = Collections.newSetFromMap(new IdentityHashMap<>());
        for (RealmModel object : objects) {
            List<RealmModel> table = tables.get(object.getClass());
            if (table != null && table.removeIf(row -> row == object)) {
                gone.add(object);
                Field keyField = primaryKeyField(object.getClass());
                if (keyField != null) {
                    index(object.getClass()).remove(keyOf(read(keyField, object)));
                }
                if (object instanceof RealmObject) {
                    ((RealmObject) object).removed = true;
                }
            }
        }
        if (gone.isEmpty()) {
            return;
        }
        for (List<RealmModel> table : tables.values()) {
            for (RealmModel row : table) {
                for (Field field : persistedFields(row.getClass())) {
                    Object value = read(field, row);
                    if (value instanceof RealmList) {
                        ((RealmList<?>) value).removeIf(gone::contains);
                    } else if (value != null && gone.contains(value)) {
                        write(field, row, null);
                    }
                }
            }
        }
        version++;
    }

    synchronized void deleteAll(Class<?> clazz) {
        delete(rows(clazz));
    }

    // ---- transactions ----

    void begin() {
        writeLock.lock();
        synchronized (this) {
            transactionStart = new HashMap<>();
            for (Map.Entry<Class<?>, List<RealmModel>> entry : tables.entrySet()) {
                transactionStart.put(entry.getKey(), new ArrayList<>(entry.getValue()));
            }
        }
    }

    void commit() {
        checkInTransaction();
        synchronized (this) {
            transactionStart = null;
            version++;
        }
        writeLock.unlock();
        notifyListeners();
    }

    /** Puts back the table membership of beginTransaction; objects made in the transaction become invalid. */
    void rollback() {
        // Only which objects are in each table is put back: field values written to kept objects
        // during the transaction, and links that delete() set to null or removed from lists, stay
        // as they are, unlike Realm, where cancelling a transaction discards every change it made.
        checkInTransaction();
        synchronized (this) {
            Set<Object> before = Collections.newSetFromMap(new IdentityHashMap<>());
            for (List<RealmModel> rows : transactionStart.values()) {
                before.addAll(rows);
            }
            for (List<RealmModel> rows : tables.values()) {
                for (RealmModel row : rows) {
                    if (!before.contains(row) && row instanceof RealmObject) {
                        ((RealmObject) row).removed = true;
                    }
                }
            }
            tables.clear();
            primaryKeys.clear();
            for (Map.Entry<Class<?>, List<RealmModel>> entry : transactionStart.entrySet()) {
                for (RealmModel row : entry.getValue()) {
                    add(row);
                }
            }
            transactionStart = null;
        }
        writeLock.unlock();
    }

    // ---- change listeners ----

    private static final class Registration {
        final Object target;
        final RealmChangeListener<Object> listener;
        final Looper looper;

        Registration(Object target, RealmChangeListener<Object> listener, Looper looper) {
            this.target = target;
            this.listener = listener;
            this.looper = looper;
        }
    }

    @SuppressWarnings("unchecked")
    void addListener(Object target, RealmChangeListener<?> listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        registrations.add(new Registration(target, (RealmChangeListener<Object>) listener, Looper.myLooper()));
    }

    void removeListener(Object target, RealmChangeListener<?> listener) {
        for (Registration registration : registrations) {
            if (registration.target == target && registration.listener == listener) {
                registrations.remove(registration);
            }
        }
    }

    void removeAllListeners(Object target) {
        for (Registration registration : registrations) {
            if (registration.target == target) {
                registrations.remove(registration);
            }
        }
    }

    /** Each listener runs on the looper thread that registered it, as a later task there (as Realm delivers them). */
    private void notifyListeners() {
        // Every listener of this store is called after every commit, whatever its target and even
        // if its rows did not change, unlike Realm, which calls a results listener only when those
        // results changed.
        for (Registration registration : registrations) {
            Runnable call = () -> {
                if (registrations.contains(registration)) {
                    registration.listener.onChange(registration.target);
                }
            };
            if (registration.looper == null) {
                call.run();
            } else {
                new Handler(registration.looper).post(call);
            }
        }
    }
}
