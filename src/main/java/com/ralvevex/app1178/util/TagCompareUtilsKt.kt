/*
 * Returns true when tagToCompare equals any of tags by content, and false when none match or no
 * tags are given; for example, compareTag("a", "b", "a") is true.
 */
@file:JvmName("TagCompareUtilsKt")

package com.ralvevex.app1178.util

fun compareTag(tagToCompare: String, vararg tags: String): Boolean {
    for (tag in tags) {
        if (tagToCompare == tag) {
            return true
        }
    }
    return false
}
