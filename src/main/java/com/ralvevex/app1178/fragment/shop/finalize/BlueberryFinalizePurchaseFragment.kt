/*
 * Gives the purchase-finalizing screen of BaseFinalizePurchaseFragment its blueberry look: its own
 * layout, red mandatory labels, filled or bordered order buttons, brand-colored checkboxes and a
 * confirm button with progress states. Colors come from brandColor and menuController.brandColor.
 * The toolbar and status bar are styled in onViewCreated after the base setup runs.
 */
package com.ralvevex.app1178.fragment.shop.finalize

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Button

import androidx.core.content.ContextCompat

import com.ralvevex.app1178.R
import com.ralvevex.app1178.model.shop.productdetails.product.ProductModel
import com.ralvevex.app1178.util.colorizeButtons
import com.ralvevex.app1178.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app1178.util.showTextViewsAsMandatoryRed
import com.ralvevex.app1178.util.extension.android.colorizeBackgroundStroke
import com.ralvevex.app1178.util.stylefactory.blueberryBorderedButtonBg
import com.ralvevex.app1178.util.stylefactory.roundCheckbox
import com.ralvevex.app1178.view.coupon.BlueberryCouponView
import com.ralvevex.app1178.view.cpb.CircularProgressButton

class BlueberryFinalizePurchaseFragment : BaseFinalizePurchaseFragment() {

    /**
     * Resolved on first use and cached after that; context!! throws if the fragment is not
     * attached at that moment.
     */
    private val unselectedColor: Int by lazy { ContextCompat.getColor(context!!, R.color.blueberry_black) }

    override val termsAndPrivacyTextColor by lazy { ContextCompat.getColor(context!!, R.color.violet_green) }

    override fun getLayoutId(): Int = R.layout.fragment_finalize_purchase_blueberry

    override fun setMandatoryFields() {
        showTextViewsAsMandatoryRed(phoneTv, firstNameTv, lastNameTv, emailTv)
    }

    /**
     * A selected button gets a brandColor fill with white text, while unSelectButton swaps in a
     * bordered background with the black unselectedColor text, so the two looks must be kept in
     * step.
     */
    override fun selectButton(button: Button) {
        colorizeButtons(brandColor, button)
        button.setTextColor(Color.WHITE)
    }

    override fun unSelectButton(button: Button) {
        button.background = blueberryBorderedButtonBg(button.resources, brandColor)
        button.setTextColor(unselectedColor)
    }

    override fun initButtonsBackground() {
        logInBtn.colorizeBackgroundStroke(brandColor)
        (couponView as BlueberryCouponView).setApplyCouponButtonColor(brandColor)
        agreeWithTermsCb.setButtonDrawable(roundCheckbox(context!!, menuController.brandColor))
        createAccountCb.setButtonDrawable(roundCheckbox(context!!, menuController.brandColor))

        // view!! requires the fragment view to exist, and each progress method below looks up the
        // same confirmPurchaseButton again.
        view!!.findViewById<CircularProgressButton>(R.id.confirmPurchaseButton).apply {
            setIndeterminateProgressMode(true)
            setFilledStyle(menuController.brandColor)
        }
    }

    override fun setProgressStart() {
        view!!.findViewById<CircularProgressButton>(R.id.confirmPurchaseButton).setProgressStart()
    }

    override fun setProgressError() {
        view!!.findViewById<CircularProgressButton>(R.id.confirmPurchaseButton).setProgressError()
    }

    override fun setProgressSuccess() {
        view!!.findViewById<CircularProgressButton>(R.id.confirmPurchaseButton).setProgressSuccess()
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        val statusBar = view!!.findViewById<View>(R.id.statusBar)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    companion object {

        @JvmStatic
        fun newInstance(cart: List<ProductModel>) =
                BlueberryFinalizePurchaseFragment().apply { arguments = getArgumentsBundle(cart) }
    }
}
