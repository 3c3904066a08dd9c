/*
 * Lets a Dialog bind child views lazily by id through ViewFinderDelegate, resolved on each read.
 */
package com.ralvevex.app1178.util.extension.android

import android.app.Dialog
import android.view.View
import androidx.annotation.IdRes
import com.ralvevex.app1178.util.extension.ViewFinderDelegate
import kotlin.properties.ReadOnlyProperty

fun <T : View> Dialog.view(@IdRes id: Int): ReadOnlyProperty<Dialog, T> =
        ViewFinderDelegate(id)
