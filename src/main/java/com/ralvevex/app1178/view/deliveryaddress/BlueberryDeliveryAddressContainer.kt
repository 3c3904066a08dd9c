/*
 * A delivery address container that uses the Blueberry delivery layout and marks its mandatory
 * labels with showTextViewsAsMandatoryRed.
 */
package com.ralvevex.app1178.view.deliveryaddress

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app1178.R
import com.ralvevex.app1178.util.showTextViewsAsMandatoryRed

class BlueberryDeliveryAddressContainer @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseDeliveryAddressContainer(context, attrs, defStyleAttr) {

    override fun setMandatoryViews() {
        // This runs during the base constructor, and all five views are inherited, so they are
        // available before this class's own initialization.
        showTextViewsAsMandatoryRed(deliveryCompanyLabel, countryTv, cityTv, addressTv, zipCodeTv)
    }

    override fun getLayoutRes() = R.layout.content_delivery_address_inputs_blueberry
}
