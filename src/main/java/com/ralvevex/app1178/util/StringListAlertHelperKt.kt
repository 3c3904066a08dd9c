/*
 * Shows a dialog that lists the strings as simple rows and passes the tapped string to listener.
 */
@file:JvmName("StringListAlertHelperKt")

package com.ralvevex.app1178.util

import android.content.Context
import android.widget.ArrayAdapter
import androidx.appcompat.app.AlertDialog

fun showAlertDialog(context: Context,
                    stringList: List<String>,
                    listener: (String) -> Unit) {
    val adapter: ArrayAdapter<String> =
            ArrayAdapter(context, android.R.layout.simple_list_item_1, stringList)
    AlertDialog
            .Builder(context)
            .setAdapter(adapter) { _, which ->
                listener.invoke(adapter.getItem(which)!!)
            }
            .show()
}
