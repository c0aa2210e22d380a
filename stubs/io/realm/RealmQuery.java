// Stand-in for Realm's io.realm.RealmQuery: Realm's native library is Android-only and the served Realm 10.x
// does not match the checked-in generated proxies. Filters the objects of one class in the in-memory store (or
// of one RealmList) by the named fields, read by reflection. Conditions are joined by AND; or() starts a new
// AND-group, and a row matches when one group matches (AND binds tighter than OR, as in Realm).
package io.realm;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

public class RealmQuery<E> {

    private final RealmStore store;
    private final Realm realm;
    private final Class<E> clazz;
    private final RealmList<E> list;
    private final List<List<Predicate<Object>>> groups = new ArrayList<>();
    private final List<String> sortFields = new ArrayList<>();
    private final List<Sort> sortOrders = new ArrayList<>();
    private long limit = -1;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.store = realm.store;
        this.realm = realm;
        this.clazz = clazz;
        this.list = null;
        groups.add(new ArrayList<>());
    }

    /**
     * This stub lets an unmanaged list, whose store is null, be queried as a plain list. Realm's
     * RealmList.where throws UnsupportedOperationException for a list that is not managed.
     */
    RealmQuery(RealmList<E> list) {
        this.store = list.store;
        this.realm = null;
        this.clazz = null;
        this.list = list;
        groups.add(new ArrayList<>());
    }

    private RealmQuery(RealmQuery<E> other) {
        this.store = other.store;
        this.realm = other.realm;
        this.clazz = other.clazz;
        this.list = other.list;
        for (List<Predicate<Object>> group : other.groups) {
            groups.add(new ArrayList<>(group));
        }
        sortFields.addAll(other.sortFields);
        sortOrders.addAll(other.sortOrders);
        limit = other.limit;
    }

    private RealmQuery<E> condition(Predicate<Object> predicate) {
        groups.get(groups.size() - 1).add(predicate);
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, Object value) {
        return condition(row -> same(RealmStore.read(row, fieldName), value));
    }

    /** As Realm 10: null or no values match nothing. */
    public RealmQuery<E> in(String fieldName, Object[] values) {
        return condition(row -> {
            Object fieldValue = RealmStore.read(row, fieldName);
            for (Object value : values == null ? new Object[0] : values) {
                if (same(fieldValue, value)) {
                    return true;
                }
            }
            return false;
        });
    }

    public RealmQuery<E> and() {
        return this;
    }

    public RealmQuery<E> or() {
        if (groups.get(groups.size() - 1).isEmpty()) {
            throw new UnsupportedOperationException("Missing left-hand side of OR");
        }
        groups.add(new ArrayList<>());
        return this;
    }

    public RealmQuery<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        sortFields.add(fieldName);
        sortOrders.add(sortOrder);
        return this;
    }

    public RealmQuery<E> limit(long limit) {
        if (limit < 1) {
            throw new IllegalArgumentException("Only positive numbers above 0 are allowed. Yours was: " + limit);
        }
        this.limit = limit;
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(new RealmQuery<>(this), true);
    }

    public E findFirst() {
        List<E> rows = evaluate();
        return rows.isEmpty() ? null : rows.get(0);
    }

    public Number max(String fieldName) {
        return RealmResults.max(evaluate(), fieldName);
    }

    RealmQuery<E> sortedCopy(String fieldName, Sort sortOrder) {
        RealmQuery<E> copy = new RealmQuery<>(this);
        copy.sortFields.clear();
        copy.sortOrders.clear();
        return copy.sort(fieldName, sortOrder);
    }

    Realm realm() {
        return realm;
    }

    RealmStore store() {
        if (store == null) {
            throw new IllegalStateException("This method is only available for managed objects.");
        }
        return store;
    }

    long storeVersion() {
        return store == null ? 0 : store.version();
    }

    @SuppressWarnings("unchecked")
    List<E> evaluate() {
        List<Object> candidates = list != null ? new ArrayList<>(list) : new ArrayList<>(store.rows(clazz));
        List<E> rows = new ArrayList<>();
        for (Object candidate : candidates) {
            if (matches(candidate)) {
                rows.add((E) candidate);
            }
        }
        if (!sortFields.isEmpty()) {
            Comparator<E> comparator = null;
            for (int i = 0; i < sortFields.size(); i++) {
                String fieldName = sortFields.get(i);
                Comparator<E> byField = (a, b) -> compare(RealmStore.read(a, fieldName), RealmStore.read(b, fieldName));
                if (sortOrders.get(i) == Sort.DESCENDING) {
                    byField = byField.reversed();
                }
                comparator = comparator == null ? byField : comparator.thenComparing(byField);
            }
            rows.sort(comparator);
        }
        if (limit >= 0 && rows.size() > limit) {
            rows = new ArrayList<>(rows.subList(0, (int) limit));
        }
        return rows;
    }

    private boolean matches(Object row) {
        for (List<Predicate<Object>> group : groups) {
            boolean all = true;
            for (Predicate<Object> predicate : group) {
                if (!predicate.test(row)) {
                    all = false;
                    break;
                }
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    static boolean same(Object fieldValue, Object value) {
        if (fieldValue instanceof Number && value instanceof Number) {
            return compare(fieldValue, value) == 0;
        }
        return fieldValue == null ? value == null : fieldValue.equals(value);
    }

    /** Nulls sort first; numbers compare by value whatever their boxed type. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof Number && b instanceof Number) {
            if (isIntegral(a) && isIntegral(b)) {
                return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
            }
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return ((Comparable) a).compareTo(b);
    }

    static boolean isIntegral(Object number) {
        return number instanceof Long || number instanceof Integer || number instanceof Short || number instanceof Byte;
    }
}
