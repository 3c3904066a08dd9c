/*
 * An address container without a delivery company field whose only customization is the Blueberry
 * layout resource it hands to the base class.
 */
package com.ralvevex.app1178.view.deliveryaddress

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app1178.R

class BlueberryAddressContainer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseAddressContainer(context, attrs, defStyleAttr) {

    override fun getLayoutRes(): Int {
        return R.layout.content_address_inputs_blueberry
    }
}
