/*
 * Shared contract for the form validators; isValid reports whether the check passes.
 */
package com.ralvevex.app1178.util.validation

interface BaseValidator {

    fun isValid(): Boolean
}
