/*
 * Compound view for entering a coupon code. Tapping the underlined enter_coupon text toggles an
 * animated container that holds the code field and the apply button. Apply passes the trimmed text
 * to the registered listener. The owner checks the code and then calls onCouponVerifySuccess or
 * onCouponVerifyError, which set a status icon and the flag that couponCode reads. Subclasses
 * supply the layout through getCouponLayout.
 */
package com.ralvevex.app1178.view.coupon

import android.content.Context
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import com.ralvevex.app1178.R
import com.google.android.material.textfield.TextInputEditText

abstract class BaseCouponView @JvmOverloads constructor(context: Context,
                                             attrs: AttributeSet? = null,
                                             defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * One shared listener handles both clickable views by checking their id.
     */
    private val mOnClickListener = View.OnClickListener { view ->
        when (view.id) {
            R.id.enter_coupon -> showPromoCodeView()
            R.id.confirm_button -> {
                // trim { it <= ' ' } strips leading and trailing spaces and control characters. A
                // missing field yields an empty string, and without a listener the click is
                // ignored.
                mOnButtonsClickListener?.onApplyButtonClicked(mPromoCodeView?.text?.toString()?.trim { it <= ' ' } ?: "")
            }
        }
    }

    private var mUseCouponView: TextView? = null
    private var mContainerCoupon: LinearLayout? = null

    protected var mPromoCodeView: TextInputEditText? = null

    protected var mApplyCouponButton: Button? = null

    private var mOnButtonsClickListener: OnButtonsClickListener? = null

    /**
     * Only the two verify callbacks change this flag. Editing the field afterwards leaves it as it
     * was.
     */
    private var isProperCouponUsed = false

    @LayoutRes
    internal abstract fun getCouponLayout(): Int

    /**
     * Returns an empty string unless the last verification succeeded. In that case it returns the
     * field's current trimmed text.
     */
    val couponCode: String
        get() {
            var code = ""

            if (isProperCouponUsed) {
                code = mPromoCodeView?.text?.toString()?.trim { it <= ' ' } ?: ""
            }

            return code
        }

    init {
        orientation = VERTICAL
        // getCouponLayout is called during base-class construction, before any subclass property
        // initializers run, so overrides must not depend on subclass state.
        inflate(context, getCouponLayout(), this)
        mUseCouponView = findViewById(R.id.enter_coupon)
        mContainerCoupon = findViewById(R.id.container_coupon)
        mPromoCodeView = findViewById(R.id.promocode)
        mApplyCouponButton = findViewById(R.id.confirm_button)

        // Listeners are attached only after the findViewById calls, because they are set on those
        // fields.
        setOnClickListener()

        val content = SpannableString(mUseCouponView?.text)
        // The underline spans the whole text of enter_coupon, from 0 to its length.
        content.setSpan(UnderlineSpan(), 0, content.length, 0)
        mUseCouponView?.text = content
    }

    private fun setOnClickListener() {
        mApplyCouponButton?.setOnClickListener(mOnClickListener)
        mUseCouponView?.setOnClickListener(mOnClickListener)
    }

    fun setOnButtonsClickListener(listener: OnButtonsClickListener) {
        mOnButtonsClickListener = listener
    }

    private fun showPromoCodeView() {
        // Visibility becomes GONE only when the shrink animation ends, so the container counts as
        // visible until then.
        if (mContainerCoupon?.visibility == View.VISIBLE) {
            hideCoupon()
        } else {
            showCoupon()
        }
    }

    private fun hideCoupon() {
        mContainerCoupon?.animate()
                ?.scaleX(0f)
                ?.scaleY(0f)
                ?.withEndAction { mContainerCoupon!!.visibility = View.GONE }
                ?.start()
    }

    private fun showCoupon() {
        // The container is made visible before the scale-up so that the growth can be seen.
        mContainerCoupon?.visibility = View.VISIBLE
        mContainerCoupon?.animate()?.scaleX(1f)?.scaleY(1f)?.start()
    }

    /**
     * Overrides must call super, otherwise the icon and isProperCouponUsed are not updated.
     */
    @CallSuper
    open fun onCouponVerifySuccess() {
        mPromoCodeView?.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                R.drawable.ic_booking_confirm_coupon_approved, 0)
        isProperCouponUsed = true
    }

    open fun onCouponVerifyError() {
        mPromoCodeView?.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                R.drawable.ic_booking_confirm_coupon_not_approved, 0)
        isProperCouponUsed = false
    }

    interface OnButtonsClickListener {
        fun onApplyButtonClicked(couponText: String)
    }
}
