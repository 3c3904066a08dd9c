/*
 * A delivery address container that uses the Substance delivery layout and marks its mandatory
 * labels with showTextViewsAsMandatoryBlack.
 */
package com.ralvevex.app1178.view.deliveryaddress

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app1178.R
import com.ralvevex.app1178.util.showTextViewsAsMandatoryBlack

class SubstanceDeliveryAddressContainer @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseDeliveryAddressContainer(context, attrs, defStyleAttr) {

    override fun setMandatoryViews() {
        // It marks the same five labels as the Blueberry variant, and only the marking helper
        // differs.
        showTextViewsAsMandatoryBlack(deliveryCompanyLabel, countryTv, cityTv, addressTv, zipCodeTv)
    }

    override fun getLayoutRes() = R.layout.content_delivery_address_inputs_substance
}
