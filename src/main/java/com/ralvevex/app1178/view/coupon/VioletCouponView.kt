/*
 * Adds a coupon view variant that only swaps in the coupon_view_violet layout and leaves all
 * coupon behaviour to BaseCouponView.
 */
package com.ralvevex.app1178.view.coupon

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app1178.R

class VioletCouponView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseCouponView(context, attrs, defStyleAttr) {

    override fun getCouponLayout(): Int {
        return R.layout.coupon_view_violet
    }
}
