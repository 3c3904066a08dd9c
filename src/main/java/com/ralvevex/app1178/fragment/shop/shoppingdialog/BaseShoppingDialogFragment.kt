/*
 * Shows a dialog with two buttons, one going back to the shop categories and one going to the
 * cart, and leaves the layout and button styling to subclasses. onCreate takes the hosting
 * activity as the MenuController, onCreateView inflates the subclass layout, and onViewCreated
 * lets the subclass style the buttons before their clicks are wired. Each click dismisses the
 * dialog and posts a navigation event on the default EventBus instead of calling the activity
 * directly.
 */
package com.ralvevex.app1178.fragment.shop.shoppingdialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment
import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuActivity
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.eventbus.shop.GoToShopCategoriesEvent
import com.ralvevex.app1178.model.shop.GoToCartEvent
import com.ralvevex.app1178.util.extension.android.view
import org.greenrobot.eventbus.EventBus

abstract class BaseShoppingDialogFragment : DialogFragment() {

    protected lateinit var menuController: MenuController

    protected val continueShoppingBtn by view<Button>(R.id.continue_shopping_btn)
    protected val goToCartBtn by view<Button>(R.id.go_to_cart_btn)

    @LayoutRes
    protected abstract fun getLayoutId(): Int
    protected abstract fun initButton()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The host must be a MenuActivity, or this cast throws. It runs before onViewCreated, so
        // initButton in subclasses can read menuController.
        menuController = activity as MenuActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        initButton()
        continueShoppingBtn.setOnClickListener { onContinueShoppingClicked() }
        goToCartBtn.setOnClickListener { onGoToCartClicked() }
    }

    private fun onContinueShoppingClicked() {
        dismiss()
        EventBus.getDefault().post(GoToShopCategoriesEvent())
    }

    private fun onGoToCartClicked() {
        dismiss()
        EventBus.getDefault().post(GoToCartEvent())
    }

    companion object {
        /**
         * This is built from the base class, so every subclass shares the same tag.
         */
        val TAG: String = BaseShoppingDialogFragment::class.java.name
    }
}
