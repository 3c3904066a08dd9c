/*
 * A Runnable that shows the given delivery address container through setVisible(true), undoing
 * what HideDeliveryAddressRunnable does.
 */
package com.ralvevex.app1178.fragment.shop.finalize

import com.ralvevex.app1178.util.extension.android.setVisible
import com.ralvevex.app1178.view.deliveryaddress.BaseDeliveryAddressContainer

internal class ShowDeliveryAddressRunnable(private val container: BaseDeliveryAddressContainer) : Runnable {

    override fun run() {
        container.setVisible(true)
    }
}
