/*
 * Base for repositories of T that must be closed after use. Subclasses must implement add and
 * remove, while update does nothing and query, toList and first return null unless overridden.
 */
package com.ralvevex.app1178.db.repository;

import com.ralvevex.app1178.db.specification.Specification;

import java.io.Closeable;
import java.util.List;

public abstract class Repository<T> implements Closeable {

    public abstract void add(T data);

    public abstract void remove(T data);

    public void update(T data) {
    }

    public List<T> query(Specification specification) {
        return null;
    }

    public List<T> toList() {
        return null;
    }

    public T first() {
        return null;
    }
}
