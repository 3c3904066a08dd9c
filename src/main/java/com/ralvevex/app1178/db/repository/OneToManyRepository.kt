/*
 * A closeable store of values grouped under keys, which can be listed one key at a time.
 */
package com.ralvevex.app1178.db.repository

import java.io.Closeable

interface OneToManyRepository<K, V> : Closeable {
	fun add(key: K, obj: V)
	fun remove(obj: V)
	fun update(obj: V)
	fun toValuesList(key: K) : List<V>
}
