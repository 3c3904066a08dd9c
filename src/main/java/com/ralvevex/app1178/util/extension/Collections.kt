package com.ralvevex.app1178.util.extension

fun Collection<*>?.isEmptyOrNullCollection(): Boolean = this == null || isEmpty()

fun notNullNorEmpty(collection: Collection<*>?): Boolean = !collection.isEmptyOrNullCollection()

fun String?.takeIfNotNullNorEmpty(): String? = takeIf { !it.isNullOrEmpty() }

fun <T : Collection<*>> T?.takeIfNotNullNorEmpty(): T? = takeIf { !it.isEmptyOrNullCollection() }

/**
 * Returns a copy ordered by value, largest first; a LinkedHashMap keeps that order.
 */
fun <K, V : Comparable<V>> sortHashMapByValue(map: HashMap<K, V>): HashMap<K, V> =
        map.entries.sortedByDescending { it.value }.associateTo(LinkedHashMap()) { it.key to it.value }
