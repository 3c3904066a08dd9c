/*
 * Blueberry-styled coupon view. It supplies its own layout, lets the caller recolor the apply
 * button, and on each verification result tints the code field's background stroke green or red.
 * It does this after the base class has already set the status icon and the flag.
 */
package com.ralvevex.app1178.view.coupon

import android.content.Context
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.ralvevex.app1178.R
import com.ralvevex.app1178.util.extension.android.colorizeBackgroundStroke
import com.ralvevex.app1178.util.stylefactory.blueberryBorderedButtonBg

class BlueberryCouponView @JvmOverloads constructor(context: Context,
                                         attrs: AttributeSet? = null,
                                         defStyleAttr: Int = 0)
    : BaseCouponView(context, attrs, defStyleAttr) {

    override fun getCouponLayout(): Int = R.layout.coupon_view_blueberry

    fun setApplyCouponButtonColor(color: Int) {
        // The background is rebuilt from the given color, replacing whatever the button had
        // before.
        mApplyCouponButton?.background = blueberryBorderedButtonBg(resources, color)
    }

    override fun onCouponVerifySuccess() {
        // Calling super first keeps the icon and flag updates from the base class before the extra
        // tint.
        super.onCouponVerifySuccess()
        mPromoCodeView?.colorizeBackgroundStroke(
                ContextCompat.getColor(context, R.color.blueberry_green))
    }

    override fun onCouponVerifyError() {
        super.onCouponVerifyError()
        mPromoCodeView?.colorizeBackgroundStroke(
                ContextCompat.getColor(context, R.color.blueberry_red))
    }
}
