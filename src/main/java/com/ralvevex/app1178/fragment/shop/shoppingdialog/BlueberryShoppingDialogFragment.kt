/*
 * Shopping dialog variant that uses the blueberry layout and tints both buttons with the menu's
 * brand color through the shared colorizeButtons helper.
 */
package com.ralvevex.app1178.fragment.shop.shoppingdialog

import com.ralvevex.app1178.R
import com.ralvevex.app1178.util.colorizeButtons

class BlueberryShoppingDialogFragment : BaseShoppingDialogFragment() {

    override fun getLayoutId(): Int {
        return R.layout.content_blueberry_shopping_dialog_fragment
    }

    override fun initButton() {
        // Both buttons get the same brand color.
        colorizeButtons(menuController.brandColor, continueShoppingBtn, goToCartBtn)
    }

    companion object {
        @JvmStatic
        fun newInstance(): BlueberryShoppingDialogFragment {
            return BlueberryShoppingDialogFragment()
        }
    }
}
