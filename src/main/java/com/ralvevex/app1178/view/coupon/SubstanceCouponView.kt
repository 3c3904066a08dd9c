/*
 * Adds a coupon view variant that builds its content from the coupon_view_substance layout and
 * adds colour feedback on top of the shared coupon behaviour in BaseCouponView. Callers can
 * restyle the apply button with a brand gradient. After verification, the promo code field's
 * stroke turns blueberry_green on success and blueberry_red on error.
 */
package com.ralvevex.app1178.view.coupon

import android.content.Context
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.ralvevex.app1178.R
import com.ralvevex.app1178.model.settings.brandgradient.BrandGradient
import com.ralvevex.app1178.util.extension.android.colorizeBackgroundStroke
import com.ralvevex.app1178.util.stylefactory.substanceButtonStrokeBg

class SubstanceCouponView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseCouponView(context, attrs, defStyleAttr) {

    override fun getCouponLayout(): Int {
        return R.layout.coupon_view_substance
    }

    fun setApplyCouponButtonColor(brandGradient: BrandGradient) {
        // The background is built from the current resources and the given gradient; if
        // mApplyCouponButton is null, nothing changes.
        mApplyCouponButton?.background = substanceButtonStrokeBg(resources, brandGradient)
    }

    override fun onCouponVerifySuccess() {
        // The base handling runs first, so the stroke colour below is applied last and is not
        // overwritten by it.
        super.onCouponVerifySuccess()
        mPromoCodeView?.let {
            val color = ContextCompat.getColor(context, R.color.blueberry_green)
            it.colorizeBackgroundStroke(color)
        }
    }

    override fun onCouponVerifyError() {
        // Same order as the success path, with the error colour.
        super.onCouponVerifyError()
        mPromoCodeView?.let {
            val color = ContextCompat.getColor(context, R.color.blueberry_red)
            it.colorizeBackgroundStroke(color)
        }
    }
}
