// Stand-in for Realm's io.realm.RealmObject: Realm's native library is Android-only and the served Realm
// 10.x does not match the checked-in generated proxies. A model object is managed when the in-memory store
// (RealmStore) holds it; it stops being valid when it is deleted from the store.
package io.realm;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Map;

public abstract class RealmObject implements RealmModel {

    /** The store holding this object, or null while unmanaged. */
    transient RealmStore store;
    transient boolean removed;

    public final boolean isManaged() {
        return store != null;
    }

    public final boolean isValid() {
        return store == null || !removed;
    }

    public static <E extends RealmModel> boolean isManaged(E object) {
        return object instanceof RealmObject && ((RealmObject) object).isManaged();
    }

    public static <E extends RealmModel> boolean isValid(E object) {
        return !(object instanceof RealmObject) || ((RealmObject) object).isValid();
    }

    public final void deleteFromRealm() {
        if (store == null) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        if (removed) {
            throw new IllegalStateException("Object is no longer valid to operate on. Was it deleted by another thread?");
        }
        store.delete(java.util.Collections.singletonList(this));
    }

    public final <E extends RealmModel> void addChangeListener(RealmChangeListener<E> listener) {
        if (store == null) {
            throw new IllegalArgumentException("Listeners can only be added to managed objects.");
        }
        store.addListener(this, listener);
    }

    public final void removeChangeListener(RealmChangeListener listener) {
        if (store != null) {
            store.removeListener(this, listener);
        }
    }

    public final void removeAllChangeListeners() {
        if (store != null) {
            store.removeAllListeners(this);
        }
    }

    /** Unmanaged copy of the object graph: linked objects and lists are copied too. */
    static <E> E detachedCopy(E object, Map<Object, Object> done) {
        Object copied = done.get(object);
        if (copied != null) {
            @SuppressWarnings("unchecked") E result = (E) copied;
            return result;
        }
        try {
            @SuppressWarnings("unchecked") Constructor<E> constructor = (Constructor<E>) object.getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            E copy = constructor.newInstance();
            done.put(object, copy);
            for (Field field : RealmStore.persistedFields(object.getClass())) {
                Object value = field.get(object);
                if (value instanceof RealmModel) {
                    value = detachedCopy(value, done);
                } else if (value instanceof RealmList) {
                    RealmList<Object> list = new RealmList<>();
                    for (Object element : (RealmList<?>) value) {
                        list.add(element instanceof RealmModel ? detachedCopy(element, done) : element);
                    }
                    value = list;
                }
                field.set(copy, value);
            }
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot copy " + object.getClass().getName(), e);
        }
    }
}
