// Stand-in for Realm's Realm: a process-wide in-memory store of model objects per class, written inside transactions; fields are read and written by reflection.
package io.realm;

import android.content.Context;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.io.Closeable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Realm implements Closeable {

    public interface Transaction {
        void execute(Realm realm);
    }

    private static final Map<Class<?>, List<Object>> TABLES = new HashMap<>();
    /**
     * The flag is kept per thread, so two threads can be inside a transaction at once, whereas
     * Realm makes a second thread's beginTransaction wait until the first transaction ends.
     */
    private static final ThreadLocal<Boolean> IN_TRANSACTION = ThreadLocal.withInitial(() -> false);

    private Realm() {
    }

    // The store needs no files, so there is nothing to set up.
    public static void init(Context context) {
    }

    /**
     * Each call gives a new, unshared instance and nothing checks that init ran, unlike Realm,
     * which throws if init was not called and hands out a reference-counted instance per thread.
     */
    public static Realm getDefaultInstance() {
        return new Realm();
    }

    // Instances hold nothing: the store lives as long as the process.
    @Override
    public void close() {
    }

    public void beginTransaction() {
        if (IN_TRANSACTION.get()) throw new IllegalStateException("The Realm is already in a write transaction");
        IN_TRANSACTION.set(true);
    }

    // Models newly reachable from stored objects (set into their fields or added to their lists) are stored too.
    public void commitTransaction() {
        checkInTransaction();
        storeReachable();
        IN_TRANSACTION.set(false);
    }

    // Ends the transaction without undoing its writes.
    public void cancelTransaction() {
        // Realm itself rolls the transaction's writes back here, and executeTransaction does the
        // same when the block throws.
        checkInTransaction();
        IN_TRANSACTION.set(false);
    }

    // A failed transaction is ended without undoing its writes.
    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (RuntimeException e) {
            IN_TRANSACTION.set(false);
            throw e;
        }
        commitTransaction();
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz);
    }

    public <E extends RealmModel> E createObject(Class<E> clazz) {
        checkInTransaction();
        E object = newInstance(clazz);
        store(object);
        return object;
    }

    public <E extends RealmModel> E createObject(Class<E> clazz, Object primaryKeyValue) {
        checkInTransaction();
        Field key = primaryKey(clazz);
        if (key == null) throw new IllegalArgumentException(clazz.getSimpleName() + " has no @PrimaryKey");
        if (findByKey(clazz, key, primaryKeyValue) != null) {
            throw new IllegalArgumentException("Primary key value already exists: " + primaryKeyValue);
        }
        E object = newInstance(clazz);
        write(key, object, primaryKeyValue);
        store(object);
        return object;
    }

    public <E extends RealmModel> E copyToRealm(E object) {
        checkInTransaction();
        return copy(object, false);
    }

    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        checkInTransaction();
        if (primaryKey(object.getClass()) == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + object.getClass());
        }
        return copy(object, true);
    }

    public void insert(RealmModel object) {
        checkInTransaction();
        copy(object, false);
    }

    private static void checkInTransaction() {
        if (!IN_TRANSACTION.get()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    private static synchronized void store(Object object) {
        TABLES.computeIfAbsent(object.getClass(), c -> new ArrayList<>()).add(object);
        for (Field field : fields(object.getClass())) {
            // Stored objects are the caller's plain instances, so their fields can be changed
            // outside a transaction with no error, unlike Realm's managed objects, which throw
            // IllegalStateException.
            Object value = read(field, object);
            if (value instanceof RealmList) ((RealmList<?>) value).managed = true;
        }
    }

    // Stored objects are distinct copies; nested models are copied too, managed ones are kept as they are.
    @SuppressWarnings("unchecked")
    private static synchronized <E> E copy(E object, boolean update) {
        if (object == null || isManagedObject(object)) return object;
        Class<?> clazz = object.getClass();
        Field key = primaryKey(clazz);
        E target = key == null ? null : (E) findByKey(clazz, key, read(key, object));
        if (target != null && !update) {
            throw new IllegalArgumentException("Primary key value already exists: " + read(key, object));
        }
        if (target == null) {
            target = (E) newInstance(clazz);
            TABLES.computeIfAbsent(clazz, c -> new ArrayList<>()).add(target);
        }
        for (Field field : fields(clazz)) {
            write(field, target, copyValue(read(field, object), update));
        }
        return target;
    }

    private static Object copyValue(Object value, boolean update) {
        if (value instanceof RealmModel) return copy(value, update);
        if (value instanceof RealmList) {
            RealmList<Object> list = new RealmList<>();
            list.managed = true;
            for (Object item : (RealmList<?>) value) list.add(copyValue(item, update));
            return list;
        }
        return value;
    }

    private static synchronized void storeReachable() {
        List<Object> queue = new ArrayList<>();
        for (List<Object> table : TABLES.values()) queue.addAll(table);
        for (int i = 0; i < queue.size(); i++) {
            Object owner = queue.get(i);
            for (Field field : fields(owner.getClass())) {
                Object value = read(field, owner);
                if (value instanceof RealmList) {
                    ((RealmList<?>) value).managed = true;
                    for (Object item : (RealmList<?>) value) storeIfNew(item, queue);
                } else {
                    storeIfNew(value, queue);
                }
            }
        }
    }

    private static void storeIfNew(Object value, List<Object> queue) {
        if (value instanceof RealmModel && !isManagedObject(value)) {
            TABLES.computeIfAbsent(value.getClass(), c -> new ArrayList<>()).add(value);
            queue.add(value);
        }
    }

    static synchronized boolean isManagedObject(Object object) {
        List<Object> table = TABLES.get(object.getClass());
        if (table != null) {
            for (Object stored : table) if (stored == object) return true;
        }
        return false;
    }

    // Links to the deleted object are cleared from every stored object's fields and lists.
    static synchronized void deleteObject(Object object) {
        if (!removeSame(TABLES.get(object.getClass()), object)) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        for (List<Object> table : TABLES.values()) {
            for (Object owner : table) {
                for (Field field : fields(owner.getClass())) {
                    Object value = read(field, owner);
                    if (value == object) write(field, owner, null);
                    else if (value instanceof RealmList) while (removeSame((RealmList<?>) value, object)) ;
                }
            }
        }
    }

    private static boolean removeSame(List<?> list, Object object) {
        if (list == null) return false;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == object) {
                list.remove(i);
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    static synchronized <E> List<E> objectsOf(Class<E> clazz) {
        List<Object> table = TABLES.get(clazz);
        return table == null ? new ArrayList<>() : new ArrayList<>((List<E>) table);
    }

    private static Object findByKey(Class<?> clazz, Field key, Object value) {
        for (Object stored : objectsOf(clazz)) {
            if (Objects.equals(read(key, stored), value)) return stored;
        }
        return null;
    }

    // Persisted fields of the model and its superclasses below RealmObject.
    static List<Field> fields(Class<?> clazz) {
        List<Field> result = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                        || field.isAnnotationPresent(Ignore.class)) continue;
                field.setAccessible(true);
                result.add(field);
            }
        }
        return result;
    }

    static Field field(Class<?> clazz, String name) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(name)) return field;
        }
        throw new IllegalArgumentException("Field '" + name + "' does not exist in " + clazz.getSimpleName());
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) return field;
        }
        return null;
    }

    static Object read(Field field, Object object) {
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

    private static <E> E newInstance(Class<E> clazz) {
        try {
            java.lang.reflect.Constructor<E> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(clazz + " needs a constructor without arguments", e);
        }
    }
}
