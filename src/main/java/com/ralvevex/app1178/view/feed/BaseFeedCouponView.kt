/*
 * Abstract base for feed items that show a coupon. bindModel reads the model's couponFeed and
 * fills the image, the description, and a headline that combines the discount with its target. The
 * copy button places the coupon code on the clipboard. The discount text comes from
 * getDiscountValue, which uses either the percent amount or the fixed amount in the current
 * currency. A model without couponFeed leaves every coupon view untouched.
 */
package com.ralvevex.app1178.view.feed

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView

import com.ralvevex.app1178.R
import com.ralvevex.app1178.model.feed.FeedModel
import com.ralvevex.app1178.model.shop.coupon.CouponFeed
import com.ralvevex.app1178.model.shop.coupon.CouponTarget
import com.ralvevex.app1178.model.shop.coupon.CouponType
import com.ralvevex.app1178.util.extension.android.setVisible
import com.ralvevex.app1178.util.extension.android.view
import com.ralvevex.app1178.util.extension.currentCurrency
import com.ralvevex.app1178.util.formatDiscountedPrice
import com.ralvevex.app1178.util.toast.ToastType
import com.ralvevex.app1178.util.toast.showToast

abstract class BaseFeedCouponView @JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseFeedView(context, attrs, defStyleAttr) {

    val image: ImageView by view(R.id.image)
    val discountAndType: TextView by view(R.id.discountAndType)
    val detailsText: TextView by view(R.id.detailsText)
    val copyBtn: TextView by view(R.id.copyButton)

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)
        // When couponFeed is null the whole block is skipped, so a reused view keeps the previous
        // coupon's texts, visibility and click listener.
        model.couponFeed?.let { coupon ->
            val context: Context = detailsText.context

            // TextUtils.isEmpty treats null and "" alike, so a coupon with no image name hides the
            // image instead of starting a download.
            if (TextUtils.isEmpty(coupon.imageName)) {
                image.setVisible(false)
            } else {
                image.setVisible(true)
                menuController.imageDownloader.downloadArtyGeekImage(image, coupon.imageName, R.drawable.image_placeholder)
            }

            if (TextUtils.isEmpty(coupon.description)) {
                detailsText.setVisible(false)
            } else {
                detailsText.setVisible(true)
                detailsText.text = coupon.description
            }

            // Free-shipping coupons show only that label, with no discount amount and no target.
            if (coupon.type == CouponType.FREE_SHIPPING.type()) {
                discountAndType.text = context.getString(R.string.FREE_SHIPPING)

            } else {
                val target = coupon.target
                // Any target other than all services or the whole shop maps to an empty message,
                // so the headline becomes the discount value followed by a trailing space.
                val discountTypeMessage = when (target) {
                    CouponTarget.ALL_SERVICES.type() -> {
                        context.getString(R.string.BOOKING_ALL_SERVICES)
                    }
                    CouponTarget.WHOLE_SHOP.type() -> {
                        context.getString(R.string.WHOLE_SHOP)
                    }
                    else -> ""
                }

                discountAndType.text = "${getDiscountValue(coupon)} $discountTypeMessage"
            }

            // The listener copies the code captured at bind time and then shows an info toast to
            // confirm the copy.
            copyBtn.setOnClickListener {
                val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText("text", coupon.couponCode)
                clipboard.setPrimaryClip(clip)
                showToast(context, context.getString(R.string.COUPON_COPIED), ToastType.INFO)
            }
        }
    }

    // A non-empty percent amount wins, so "15" becomes "15%". Otherwise the discount whose
    // currencyId matches the current currency is formatted as a price.
    private fun getDiscountValue(coupon: CouponFeed): String {
        return if (!TextUtils.isEmpty(coupon.percentDiscountAmount)) {
            "${coupon.percentDiscountAmount}%"
        } else {
            // first throws NoSuchElementException when no discount entry has the current
            // currency's id, so every coupon without a percent needs an entry for that currency.
            val discount = coupon.discounts.first {
                it.currencyId == menuController.currentCurrency().id
            }
            formatDiscountedPrice(menuController.currentCurrency(), discount.value)
        }
    }
}
