// Stand-in for Realm's io.realm.RealmList: Realm's native library is Android-only and the served Realm 10.x
// does not match the checked-in generated proxies. A plain list; when it belongs to a stored object, unmanaged
// model objects added to it are copied into the in-memory store first (as Realm does).
package io.realm;

import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;

public class RealmList<E> extends ArrayList<E> {

    /** The store of the object owning this list, or null for an unmanaged list. */
    transient RealmStore store;

    public RealmList() {
    }

    @SafeVarargs
    public RealmList(E... items) {
        addAll(java.util.Arrays.asList(items));
    }

    @SuppressWarnings("unchecked")
    private E managed(E element) {
        if (store != null && element instanceof RealmModel && !RealmObject.isManaged((RealmModel) element)) {
            boolean hasKey = RealmStore.primaryKeyField(element.getClass()) != null;
            return (E) store.copy((RealmModel) element, hasKey, new IdentityHashMap<>());
        }
        return element;
    }

    @Override
    public boolean add(E element) {
        return super.add(managed(element));
    }

    @Override
    public void add(int index, E element) {
        super.add(index, managed(element));
    }

    @Override
    public E set(int index, E element) {
        return super.set(index, managed(element));
    }

    @Override
    public boolean addAll(Collection<? extends E> elements) {
        for (E element : elements) {
            add(element);
        }
        return !elements.isEmpty();
    }

    public E first() {
        if (isEmpty()) {
            throw new IndexOutOfBoundsException("The list is empty.");
        }
        return get(0);
    }

    public RealmQuery<E> where() {
        return new RealmQuery<>(this);
    }
}
