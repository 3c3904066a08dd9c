package com.ralvevex.app1178.util.builder

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController

/**
 * A yes/no dialog whose buttons take the brand colour. Each button action gets the dialog and
 * decides itself whether to dismiss it.
 */
class ConfirmationDialogBuilder(private val context: Context, private val menuController: MenuController) {

    private val builder = AlertDialog.Builder(context)
    private var positiveAction: ((Dialog) -> Unit)? = null
    private var negativeAction: ((Dialog) -> Unit)? = null

    fun setTitle(@StringRes titleId: Int) = apply { builder.setTitle(titleId) }

    fun setDescription(@StringRes descriptionId: Int) = apply { builder.setMessage(descriptionId) }

    fun setPositiveButton(@StringRes textId: Int, action: (Dialog) -> Unit) = apply {
        builder.setPositiveButton(textId, null)
        positiveAction = action
    }

    fun setNegativeButton(@StringRes textId: Int, action: (Dialog) -> Unit) = apply {
        builder.setNegativeButton(textId, null)
        negativeAction = action
    }

    fun show(): AlertDialog = builder.create().apply {
        setOnShowListener {
            // Listeners are set here, so the dialog stays open unless the action dismisses it.
            bindButton(DialogInterface.BUTTON_POSITIVE, positiveAction)
            bindButton(DialogInterface.BUTTON_NEGATIVE, negativeAction)
        }
        show()
    }

    private fun AlertDialog.bindButton(which: Int, action: ((Dialog) -> Unit)?) {
        getButton(which)?.apply {
            setTextColor(menuController.brandColor)
            setOnClickListener { action?.invoke(this@bindButton) }
        }
    }
}

/**
 * Asks before deleting a post; onConfirm runs only after the user agrees.
 */
fun Context.showDeleteFeedConfirmationDialog(menuController: MenuController, onConfirm: () -> Unit) {
    ConfirmationDialogBuilder(this, menuController)
            .setTitle(R.string.CONFIRMATION)
            .setDescription(R.string.WOULD_YOU_LIKE_TO_DELETE_FEED)
            .setNegativeButton(R.string.CANCEL) { it.dismiss() }
            .setPositiveButton(R.string.DELETE) {
                it.dismiss()
                onConfirm()
            }
            .show()
}
