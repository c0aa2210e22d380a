// Stand-in for Realm's io.realm.RealmResults: Realm's native library is Android-only and the served Realm
// 10.x does not match the checked-in generated proxies. The rows of a RealmQuery on the in-memory store; the
// query runs again whenever the store changed since the last read (so the results stay live), except for a
// snapshot. Iteration walks a copy of the rows, so deleting while iterating is safe.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class RealmResults<E> extends AbstractList<E> {

    private final RealmQuery<E> query;
    private final boolean live;
    private List<E> rows;
    private long seenVersion;

    RealmResults(RealmQuery<E> query, boolean live) {
        this.query = query;
        this.live = live;
        this.rows = query.evaluate();
        this.seenVersion = query.storeVersion();
    }

    private synchronized List<E> rows() {
        if (live && seenVersion != query.storeVersion()) {
            rows = query.evaluate();
            seenVersion = query.storeVersion();
        }
        return rows;
    }

    @Override
    public E get(int location) {
        return rows().get(location);
    }

    @Override
    public int size() {
        return rows().size();
    }

    @Override
    public Iterator<E> iterator() {
        return Collections.unmodifiableList(new ArrayList<>(rows())).iterator();
    }

    public E first() {
        List<E> current = rows();
        if (current.isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return current.get(0);
    }

    public RealmResults<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        return new RealmResults<>(query.sortedCopy(fieldName, sortOrder), live);
    }

    public Number max(String fieldName) {
        return max(rows(), fieldName);
    }

    static Number max(List<?> rows, String fieldName) {
        Object max = null;
        for (Object row : rows) {
            Object value = RealmStore.read(row, fieldName);
            if (value != null && (max == null || RealmQuery.compare(value, max) > 0)) {
                max = value;
            }
        }
        if (max == null) {
            return null;
        }
        if (!(max instanceof Number)) {
            throw new IllegalArgumentException("Field '" + fieldName + "' is not a number field.");
        }
        return RealmQuery.isIntegral(max) ? (Number) ((Number) max).longValue() : (Number) ((Number) max).doubleValue();
    }

    public boolean deleteAllFromRealm() {
        List<E> current = new ArrayList<>(rows());
        List<RealmModel> models = new ArrayList<>();
        for (E row : current) {
            models.add((RealmModel) row);
        }
        query.store().delete(models);
        return !current.isEmpty();
    }

    /** A frozen copy of the current rows, not updated by later changes. */
    public RealmResults<E> createSnapshot() {
        RealmResults<E> snapshot = new RealmResults<>(query, false);
        snapshot.rows = new ArrayList<>(rows());
        return snapshot;
    }

    public boolean isValid() {
        return query.realm() == null || !query.realm().isClosed();
    }

    /** Queries run synchronously here, so results are always loaded. */
    public boolean isLoaded() {
        return true;
    }

    public boolean load() {
        rows();
        return true;
    }

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        query.store().addListener(this, listener);
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        query.store().removeListener(this, listener);
    }

    public void removeAllChangeListeners() {
        query.store().removeAllListeners(this);
    }
}
