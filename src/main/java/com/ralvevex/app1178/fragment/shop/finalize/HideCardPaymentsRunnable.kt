/*
 * A Runnable that hides the view it was built with each time it runs.
 */
package com.ralvevex.app1178.fragment.shop.finalize

import android.view.View

import com.ralvevex.app1178.util.extension.android.setVisible

internal class HideCardPaymentsRunnable(private val view: View) : Runnable {

    override fun run() {
        view.setVisible(false)
    }
}
