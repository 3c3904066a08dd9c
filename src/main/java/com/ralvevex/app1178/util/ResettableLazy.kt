/*
 * Each ResettableLazy registers itself with its manager when it is built. manager.reset() swaps
 * every registered holder for a fresh lazy(init), so the next read runs init again. Between
 * resets, the default synchronized Lazy runs init once, even when the first reads come from
 * several threads.
 */
package com.ralvevex.app1178.util

import java.util.LinkedList
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Groups resettable lazy values: reset() makes each of them compute its value again on next read.
 */
class ResettableLazyManager {
    /**
     * Guarded by synchronized in both register and reset. Entries are never removed, so the
     * manager keeps every delegate it has been given.
     */
    private val managedDelegates = LinkedList<ResettableLazy<*>>()

    fun register(lazy: ResettableLazy<*>) {
        synchronized(managedDelegates) { managedDelegates.add(lazy) }
    }

    fun reset() {
        synchronized(managedDelegates) { managedDelegates.forEach { it.reset() } }
    }
}

class ResettableLazy<T>(private val manager: ResettableLazyManager, private val init: () -> T) : ReadOnlyProperty<Any?, T> {
    /**
     * Volatile, so a holder swapped by reset() on one thread is seen by readers on other threads.
     */
    @Volatile
    private var lazyHolder = lazy(init)

    init {
        manager.register(this)
    }

    fun reset() {
        lazyHolder = lazy(init)
    }

    override fun getValue(thisRef: Any?, property: KProperty<*>): T = lazyHolder.value
}

fun <T> resettableLazy(manager: ResettableLazyManager, init: () -> T): ResettableLazy<T> = ResettableLazy(manager, init)
