/*
 * Gives an EditText's content as a String with leading and trailing whitespace removed.
 */
package com.ralvevex.app1178.util.extension.android

import android.widget.EditText

fun EditText.trimmedText(): String = text.toString().trim()
