/*
 * Fragment helpers for lazy view binding, showing toasts through the shared toast utility, and
 * casting the fragment to a required interface.
 */
package com.ralvevex.app1178.util.extension.android

import android.view.View
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.ralvevex.app1178.util.extension.OptionalViewFinderDelegate
import com.ralvevex.app1178.util.extension.ViewFinderDelegate
import com.ralvevex.app1178.util.toast.ToastType
import com.ralvevex.app1178.util.toast.showToast
import kotlin.properties.ReadOnlyProperty

/**
 * The lookup goes through Fragment.view, so a read before onCreateView or after onDestroyView
 * throws.
 */
fun <T : View> Fragment.view(@IdRes id: Int): ReadOnlyProperty<Fragment, T> =
        ViewFinderDelegate(id)

fun <T : View> Fragment.optionalView(@IdRes id: Int): ReadOnlyProperty<Fragment, T?> =
        OptionalViewFinderDelegate(id)

fun Fragment.showInfoToast(message: String) {
    // context!! throws when the fragment is not attached.
    showToast(context!!, message, ToastType.INFO)
}

fun Fragment.showSuccessToast(@StringRes messageId: Int) {
    showToast(context!!, messageId, ToastType.SUCCESS)
}

/**
 * Class.cast failure is rethrown with a message naming the fragment and the interface it must
 * implement.
 */
@Suppress("UNCHECKED_CAST")
fun <T> Fragment.castFragment(castType: Class<T>): T {
    return try {
        castType.cast(this)
    } catch (e: ClassCastException) {
        throw ClassCastException(
                "Fragment " + this + " must implement " + castType.simpleName)
    }
}
