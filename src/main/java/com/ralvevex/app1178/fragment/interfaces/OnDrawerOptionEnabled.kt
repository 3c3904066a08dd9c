/*
 * Declares a single check, isDrawerEnabled, that implementers answer with a Boolean.
 */
package com.ralvevex.app1178.fragment.interfaces

interface OnDrawerOptionEnabled {
    fun isDrawerEnabled(): Boolean
}
