/*
 * Resolves a view lazily by id the moment a delegated property is read, searching in a View,
 * Fragment, Activity, Dialog or RecyclerView.ViewHolder. The owner's kind decides where
 * findViewById runs. A missing view fails with a message that names the id, resolved through the
 * owner's resources when they can be reached.
 */
package com.ralvevex.app1178.util.extension

import android.app.Activity
import android.app.Dialog
import android.view.View
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class ViewFinderDelegate<T : View>(@IdRes private val id: Int) : ReadOnlyProperty<Any, T> {
    /**
     * Overwritten on every read, so the delegate keeps no cache and each access repeats the
     * findViewById search.
     */
    private var currentView: T? = null
    
    override fun getValue(thisRef: Any, property: KProperty<*>): T {
        // A Fragment whose view is not yet created or already destroyed gives null here, which the
        // null check below reports as not found.
        currentView = when (thisRef) {
            is View -> thisRef.findViewById(id)
            
            is Fragment -> thisRef.view?.findViewById(id)
            
            is Activity -> thisRef.findViewById(id)
            
            is Dialog -> thisRef.findViewById(id)
            
            is RecyclerView.ViewHolder -> thisRef.itemView.findViewById(id)
            
            else -> throw IllegalArgumentException(
                    "Can't find view. 'ThisRef' has unsupported type")
        }
        // For example, a missing id in an Activity yields "View not found, R.id." followed by the
        // resource name. Without resources, only the raw integer is shown.
        return currentView ?: throw NullPointerException(getErrorMessage(thisRef))
    }

    /**
     * Picks resources in the same order as getValue, so a Fragment without a view falls back to
     * the plain "id = ..." form.
     */
    private fun getErrorMessage(thisRef: Any): String {
        val resources = when (thisRef) {
            is View -> thisRef.resources
            
            is Fragment -> thisRef.view?.resources
            
            is Activity -> thisRef.resources
            
            is Dialog -> thisRef.context.resources
            
            is RecyclerView.ViewHolder -> thisRef.itemView.resources
            
            else -> null
        }
        var msg = if (resources == null) {
            "id = $id"
        } else {
            "R.id.${resources.getResourceName(id)}"
        }
        msg = "View not found, $msg"
        return msg
    }
}
