/*
 * A delivery address container that uses the Violet delivery layout and otherwise matches the
 * Substance variant, with the same labels marked by showTextViewsAsMandatoryBlack.
 */
package com.ralvevex.app1178.view.deliveryaddress

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app1178.R
import com.ralvevex.app1178.util.showTextViewsAsMandatoryBlack

class VioletDeliveryAddressContainer @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseDeliveryAddressContainer(context, attrs, defStyleAttr) {

    override fun setMandatoryViews() {
        // This is invoked during the base constructor, so it relies only on inherited label views.
        showTextViewsAsMandatoryBlack(deliveryCompanyLabel, countryTv, cityTv, addressTv, zipCodeTv)
    }

    override fun getLayoutRes() = R.layout.content_delivery_address_inputs_violet
}
