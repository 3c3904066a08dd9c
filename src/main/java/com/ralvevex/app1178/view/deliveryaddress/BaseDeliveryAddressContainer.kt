/*
 * Adds a delivery company field to the address container: subclasses choose how the mandatory
 * labels are marked, and the field must not be empty to pass validation.
 */
package com.ralvevex.app1178.view.deliveryaddress

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import com.ralvevex.app1178.R
import com.ralvevex.app1178.util.extension.android.view
import com.ralvevex.app1178.util.validation.EmptyTextViewValidator

abstract class BaseDeliveryAddressContainer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseAddressContainer(context, attrs, defStyleAttr) {

    protected val deliveryCompanyNameTv: TextView by view(R.id.delivery_company_name)
    protected val deliveryCompanyLabel: TextView by view(R.id.delivery_company_label)

    init {
        // This runs from the constructor, so overrides run before a subclass's own properties are
        // initialized and may only touch inherited views.
        setMandatoryViews()
        validationHelper.add(EmptyTextViewValidator(deliveryCompanyNameTv, R.string.SELECT_YOUR_DELIVERY))
    }

    /**
     * Null clears the view; the getter returns the stored value, not the view's current text.
     */
    var delivery: String? = null
        set(value) {
            this.deliveryCompanyNameTv.text = value
            field = value
        }

    abstract fun setMandatoryViews()

    fun setOnDeliveryClickListener(deliveryListener: () -> Unit) {
        deliveryCompanyNameTv.setOnClickListener { deliveryListener() }
    }
}
