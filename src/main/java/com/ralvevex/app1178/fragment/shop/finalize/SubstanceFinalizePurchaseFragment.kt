/*
 * Gives the finalize-purchase screen its substance styling on top of BaseFinalizePurchaseFragment:
 * the layout, the toolbar, and the colors of the buttons, checkboxes and coupon button. Colors
 * come from menuController's brand gradient and brand color. A selected button gets a filled
 * gradient with white text, and an unselected one gets a stroked gradient with black text.
 * Progress is shown by moving confirmPurchaseViewFlipper forward on start and back on error or
 * success.
 */
package com.ralvevex.app1178.fragment.shop.finalize

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Button
import com.ralvevex.app1178.R
import com.ralvevex.app1178.model.settings.brandgradient.BrandGradient
import com.ralvevex.app1178.model.shop.productdetails.product.ProductModel
import com.ralvevex.app1178.util.initSubstanceToolbar
import com.ralvevex.app1178.util.showTextViewsAsMandatoryBlack
import com.ralvevex.app1178.util.stylefactory.rectangleCheckbox
import com.ralvevex.app1178.util.stylefactory.substanceButtonBg
import com.ralvevex.app1178.util.stylefactory.substanceButtonStrokeBg
import com.ralvevex.app1178.view.coupon.SubstanceCouponView
import com.ralvevex.app1178.view.substance.SubstanceToolbarLayout
import kotlinx.android.synthetic.main.fragment_finalize_purchase_substance.*

class SubstanceFinalizePurchaseFragment : BaseFinalizePurchaseFragment() {

    // Read once on first access, then reused by every later button styling call.
    private val brandGradientColor: BrandGradient by lazy {
        menuController.brandGradient
    }

    override val termsAndPrivacyTextColor: Int by lazy {
        menuController.brandColor
    }

    override fun setMandatoryFields() {
        showTextViewsAsMandatoryBlack(phoneTv, firstNameTv, lastNameTv, emailTv)
    }

    // Filled gradient with white text; unSelectButton is the stroked, black-text counterpart.
    override fun selectButton(button: Button) {
        button.background = with(button.resources) {
            substanceButtonBg(this, brandGradientColor)
        }
        button.setTextColor(Color.WHITE)
    }

    override fun unSelectButton(button: Button) {
        button.background = with(button.resources) {
            substanceButtonStrokeBg(this, brandGradientColor)
        }
        button.setTextColor(Color.BLACK)
    }

    override fun initButtonsBackground() {
        logInBtn.background = with(resources) {
            substanceButtonStrokeBg(this, brandGradientColor)
        }

        (couponView as SubstanceCouponView).setApplyCouponButtonColor(brandGradientColor)

        // context!! throws if the fragment is not attached, so this must run while it is.
        agreeWithTermsCb.buttonDrawable = rectangleCheckbox(context!!, menuController.brandColor)
        createAccountCb.buttonDrawable = rectangleCheckbox(context!!, menuController.brandColor)

        confirmPurchaseBtn.background = with(resources) {
            substanceButtonBg(this, brandGradientColor)
        }
    }

    // Moves to the flipper's next child; error and success both step back, so a start followed by
    // either outcome returns to the view shown before.
    override fun setProgressStart() {
        confirmPurchaseViewFlipper.showNext()
    }

    override fun setProgressError() {
        confirmPurchaseViewFlipper.showPrevious()
    }

    override fun setProgressSuccess() {
        confirmPurchaseViewFlipper.showPrevious()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_finalize_purchase_substance
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        // The layout's substanceToolbar is cast to SubstanceToolbarLayout and set up together with
        // the fragment's toolbar property; the cast throws ClassCastException if the layout
        // declares another view type.
        val toolbar = substanceToolbar as SubstanceToolbarLayout
        initSubstanceToolbar(menuController, toolbar, this.toolbar)
    }

    companion object {

        @JvmStatic
        fun newInstance(cart: List<ProductModel>): SubstanceFinalizePurchaseFragment {
            // getArgumentsBundle builds the arguments from the cart as passed.
            return SubstanceFinalizePurchaseFragment().apply {
                arguments = getArgumentsBundle(cart)
            }
        }
    }
}
