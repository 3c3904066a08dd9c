/*
 * Applies a brand colour to buttons. Progress buttons are set to indeterminate mode and a filled
 * style, and plain buttons have their background drawable tinted through colorizeDrawable.
 */
package com.ralvevex.app1178.util

import android.widget.Button

import com.ralvevex.app1178.util.extension.android.colorizeDrawable
import com.ralvevex.app1178.view.cpb.CircularProgressButton

fun colorizeCircularButtons(brandColor: Int, vararg progressButtons: CircularProgressButton) {
    for (button in progressButtons) {
        button.setIndeterminateProgressMode(true)
        button.setFilledStyle(brandColor)
    }
}

fun colorizeButtons(brandColor: Int, vararg buttons: Button) {
    for (button in buttons) {
        val background = button.background
        background.colorizeDrawable(brandColor)
    }
}
