// Stand-in for Realm's RealmQuery: filters the stored objects of one class by field values read by reflection.
package io.realm;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E> {

    private final Class<E> clazz;
    private final List<String> fieldNames = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    RealmQuery(Class<E> clazz) {
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return addCondition(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return addCondition(fieldName, value);
    }

    private RealmQuery<E> addCondition(String fieldName, Object value) {
        Realm.field(clazz, fieldName);
        fieldNames.add(fieldName);
        values.add(value);
        return this;
    }

    public E findFirst() {
        for (E item : Realm.objectsOf(clazz)) {
            if (matches(item)) return item;
        }
        return null;
    }

    /**
     * The results are copied now and don't change with later writes, unlike Realm's live
     * RealmResults.
     */
    public RealmResults<E> findAll() {
        RealmResults<E> results = new RealmResults<>();
        for (E item : Realm.objectsOf(clazz)) {
            if (matches(item)) results.add(item);
        }
        return results;
    }

    private boolean matches(E item) {
        for (int i = 0; i < fieldNames.size(); i++) {
            Object actual = Realm.read(Realm.field(item.getClass(), fieldNames.get(i)), item);
            Object expected = values.get(i);
            boolean equal = actual instanceof Number && expected instanceof Number
                    ? ((Number) actual).longValue() == ((Number) expected).longValue()
                    : Objects.equals(actual, expected);
            if (!equal) return false;
        }
        return true;
    }
}
