/*
 * Runs the given action only when the flag is true.
 */
package com.ralvevex.app1178.util

fun checkConfiguration(checkedValue: Boolean, performerTrue: () -> Unit) {
    if (checkedValue) performerTrue.invoke()
}
