/*
 * Standalone checks for email, phone and password strings. Each rejects an empty string before
 * running its pattern.
 */
package com.ralvevex.app1178.util.validation

import android.text.TextUtils
import android.util.Patterns
import java.util.regex.Pattern

fun isValidEmail(target: String): Boolean {
    return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches()
}

fun isValidCellPhone(target: String?): Boolean {
    return target != null && !TextUtils.isEmpty(target) && Patterns.PHONE.matcher(target).matches()
}

/**
 * Any six or more characters pass. '.' does not match line terminators, so a password containing a
 * newline fails.
 */
private val PASSWORD = Pattern.compile("^.{6,}$")

fun isValidPassword(target: String): Boolean {
    return !TextUtils.isEmpty(target) && PASSWORD.matcher(target).matches()
}
