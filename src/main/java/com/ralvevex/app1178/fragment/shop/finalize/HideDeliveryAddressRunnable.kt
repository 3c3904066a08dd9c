/*
 * A Runnable that hides the given delivery address container through setVisible(false), the
 * counterpart of ShowDeliveryAddressRunnable.
 */
package com.ralvevex.app1178.fragment.shop.finalize

import com.ralvevex.app1178.util.extension.android.setVisible
import com.ralvevex.app1178.view.deliveryaddress.BaseDeliveryAddressContainer

internal class HideDeliveryAddressRunnable(private val container: BaseDeliveryAddressContainer) : Runnable {

    override fun run() {
        container.setVisible(false)
    }
}
