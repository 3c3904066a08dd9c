/*
 * Gives the finalize-purchase screen its violet styling on top of BaseFinalizePurchaseFragment:
 * the layout, the toolbar and status bar, the button and checkbox colors, and a divider between
 * payment types. Selection colors come from fixed resources (violet green and grey), while the
 * log-in and confirm buttons use menuController's brand color. Progress moves
 * confirmPurchaseViewFlipper forward on start and back on error or success.
 */
package com.ralvevex.app1178.fragment.shop.finalize

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.core.content.ContextCompat
import com.ralvevex.app1178.R
import com.ralvevex.app1178.model.shop.productdetails.product.ProductModel
import com.ralvevex.app1178.recycler.decoration.LineDividerItemDecorator
import com.ralvevex.app1178.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app1178.util.showTextViewsAsMandatoryBlack
import com.ralvevex.app1178.util.extension.android.colorizeBackgroundShape
import com.ralvevex.app1178.util.extension.android.colorizeBackgroundStroke
import com.ralvevex.app1178.util.stylefactory.colorizeButtonComponentsBg
import com.ralvevex.app1178.util.stylefactory.rectangleCheckbox
import kotlinx.android.synthetic.main.fragment_finalize_purchase_violet.*

class VioletFinalizePurchaseFragment : BaseFinalizePurchaseFragment() {

    // These lazy colors resolve on first read and need an attached fragment, since context!!
    // throws otherwise.
    private val selectedColor: Int by lazy {
        ContextCompat.getColor(context!!, R.color.violet_green)
    }

    private val unselectedColor: Int by lazy {
        ContextCompat.getColor(context!!, R.color.battleship_grey_text)
    }

    // Same resource as selectedColor, resolved separately.
    override val termsAndPrivacyTextColor: Int by lazy {
        ContextCompat.getColor(context!!, R.color.violet_green)
    }

    override fun setMandatoryFields() {
        showTextViewsAsMandatoryBlack(phoneTv, firstNameTv, lastNameTv, emailTv)
    }

    // A selected button gets the green color for the first two arguments and white for the third;
    // unSelectButton switches to white, grey, grey.
    override fun selectButton(button: Button) {
        button.colorizeButtonComponentsBg(selectedColor, selectedColor, Color.WHITE)
    }

    override fun unSelectButton(button: Button) {
        button.colorizeButtonComponentsBg(Color.WHITE, unselectedColor, unselectedColor)
    }

    override fun initButtonsBackground() {
        // The log-in button gets only a stroke in the brand color and the confirm button a filled
        // shape, while the checkboxes use the fixed green instead of the brand color.
        logInBtn.colorizeBackgroundStroke(menuController.brandColor)
        confirmPurchaseBtn.colorizeBackgroundShape(menuController.brandColor)
        agreeWithTermsCb.buttonDrawable = rectangleCheckbox(context!!, selectedColor)
        createAccountCb.buttonDrawable = rectangleCheckbox(context!!, selectedColor)
    }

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
        return R.layout.fragment_finalize_purchase_violet
    }

    override fun initPaymentProviderRecycler() {
        // The base setup runs first, then a violet divider decoration is added; each call adds
        // another decoration to the list.
        super.initPaymentProviderRecycler()
        rvPaymentTypes.apply {
            // ContextCompat.getDrawable returns a nullable drawable, which is handed to
            // LineDividerItemDecorator as is.
            val drawable = ContextCompat
                    .getDrawable(this@VioletFinalizePurchaseFragment.context!!, R.drawable.recycler_payment_methods_divider_violet)
            addItemDecoration(LineDividerItemDecorator(drawable))
        }
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        // Styles the toolbar and status bar from menuController after the base view setup.
        initEssentialStyleToolbarAndStatusBar(menuController, this.toolbar, statusBar)
    }

    companion object {

        @JvmStatic
        fun newInstance(cart: List<ProductModel>): VioletFinalizePurchaseFragment {
            return VioletFinalizePurchaseFragment().apply {
                // The cart is copied into a new ArrayList before getArgumentsBundle builds the
                // arguments.
                arguments = getArgumentsBundle(ArrayList(cart))
            }
        }
    }
}
