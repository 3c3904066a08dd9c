/*
 * Shopping dialog variant with the substance layout, where the two buttons are styled differently
 * from the menu's brand gradient: continue shopping gets a filled background and go-to-cart gets a
 * stroked one.
 */
package com.ralvevex.app1178.fragment.shop.shoppingdialog

import androidx.core.content.ContextCompat
import com.ralvevex.app1178.R
import com.ralvevex.app1178.util.stylefactory.substanceButtonBg
import com.ralvevex.app1178.util.stylefactory.substanceButtonStrokeBg

class SubstanceShoppingDialogFragment : BaseShoppingDialogFragment() {

    override fun getLayoutId(): Int {
        return R.layout.content_substance_shopping_dialog_fragment
    }

    override fun initButton() {
        continueShoppingBtn.apply {
            background = substanceButtonBg(resources, menuController.brandGradient)
        }
        goToCartBtn.apply {
            background = substanceButtonStrokeBg(resources, menuController.brandGradient)
            // The stroked button sets its own text color from the substance color resource, while
            // the filled button keeps whatever its layout defines.
            setTextColor(ContextCompat.getColor(context, R.color.text_color_primary_substance))
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): SubstanceShoppingDialogFragment {
            return SubstanceShoppingDialogFragment()
        }
    }
}
