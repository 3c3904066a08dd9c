/*
 * Supplies the blueberry variant of the shop screens by overriding AbstractShopTemplate. It
 * provides fragment factories for categories, product lists, details, ingredients, about-product,
 * cart, checkout, shopping and login dialogs, plus row view holders built from blueberry layouts,
 * plain layout and font ids, and color state lists for product options. It keeps no state, so
 * every call constructs or inflates anew from its arguments. Row factories inflate with
 * attachToRoot false because the view is handed to a view holder rather than added to the parent
 * here. The MenuController's brand color is read directly for buttons and checked options, and the
 * controller is also passed on to several holders.
 */
package com.ralvevex.app1178.model.template.blueberry

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.fullscreenimagegallery.EssentialFullscreenImageGalleryActivity
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.fragment.account.logindialog.BaseLoginDialogFragment
import com.ralvevex.app1178.fragment.account.logindialog.BlueberryLoginDialogFragment
import com.ralvevex.app1178.fragment.shop.category.BaseShopCategoriesFragment
import com.ralvevex.app1178.fragment.shop.category.BlueberryShopCategoriesFragment
import com.ralvevex.app1178.fragment.shop.finalize.BaseFinalizePurchaseFragment
import com.ralvevex.app1178.fragment.shop.finalize.BlueberryFinalizePurchaseFragment
import com.ralvevex.app1178.fragment.shop.mycart.BaseCartFragment
import com.ralvevex.app1178.fragment.shop.mycart.BlueberryCartFragment
import com.ralvevex.app1178.fragment.shop.productdetails.BlueberryProductDetailsFragment
import com.ralvevex.app1178.fragment.shop.productdetails.aboutproduct.BaseAboutProductFragment
import com.ralvevex.app1178.fragment.shop.productdetails.aboutproduct.BlueberryAboutProductFragment
import com.ralvevex.app1178.fragment.shop.productdetails.base.BaseProductDetailsFragment
import com.ralvevex.app1178.fragment.shop.productlist.BaseProductListFragment
import com.ralvevex.app1178.fragment.shop.productlist.BlueberryProductListFragment
import com.ralvevex.app1178.fragment.shop.shoppingdialog.BaseShoppingDialogFragment
import com.ralvevex.app1178.fragment.shop.shoppingdialog.BlueberryShoppingDialogFragment
import com.ralvevex.app1178.fragment.shop.subproduct.BaseIngredientsListFragment
import com.ralvevex.app1178.fragment.shop.subproduct.BlueberryIngredientsListFragment
import com.ralvevex.app1178.model.file.geekFile.GeekFile
import com.ralvevex.app1178.model.shop.ShopCategoryModel
import com.ralvevex.app1178.model.shop.productdetails.Description
import com.ralvevex.app1178.model.shop.productdetails.product.ProductModel
import com.ralvevex.app1178.model.template.abstracttemplate.AbstractShopTemplate
import com.ralvevex.app1178.recycler.adapter.shop.BlueberryProductAdapter
import com.ralvevex.app1178.recycler.adapter.shop.FilterableProductsListAdapter
import com.ralvevex.app1178.recycler.holder.payment.BasePaymentTypeViewHolder
import com.ralvevex.app1178.recycler.holder.payment.BlueberryPaymentTypeViewHolder
import com.ralvevex.app1178.recycler.holder.shop.cart.BaseCartViewHolder
import com.ralvevex.app1178.recycler.holder.shop.cart.BlueberryCartViewHolder
import com.ralvevex.app1178.recycler.holder.shop.category.BaseShopCategoryViewHolder
import com.ralvevex.app1178.recycler.holder.shop.category.BlueberryShopImageCategoryViewHolder
import com.ralvevex.app1178.recycler.holder.shop.dimensionpicker.BlueberryDimensionsColorViewHolder
import com.ralvevex.app1178.recycler.holder.shop.dimensionpicker.BlueberryDimensionsTextViewHolder
import com.ralvevex.app1178.recycler.holder.shop.finalize.BaseDeliveryProviderViewHolder
import com.ralvevex.app1178.recycler.holder.shop.productpropose.BaseProposeProductViewHolder
import com.ralvevex.app1178.recycler.holder.shop.productpropose.BlueberryProposeProductViewHolder
import com.ralvevex.app1178.util.colorizeButtons
import com.ralvevex.app1178.util.stylefactory.filledRoundedButtonBg

class BlueberryShopTemplate : AbstractShopTemplate() {

    /**
     * There are two overloads: this one builds the categories fragment with no category, and the
     * next passes the given category into newInstance.
     */
    override fun createCategoriesFragment(): BaseShopCategoriesFragment = BlueberryShopCategoriesFragment.newInstance()

    override fun createCategoriesFragment(category: ShopCategoryModel): BaseShopCategoriesFragment =
        BlueberryShopCategoriesFragment.newInstance(category)

    override fun createProductListFragment(category: ShopCategoryModel): BaseProductListFragment =
        BlueberryProductListFragment.newInstance(category)

    /**
     * The adapter is built separately from the list fragment and receives the controller directly.
     * It is returned with a star-projected type, so callers see only the
     * FilterableProductsListAdapter surface.
     */
    override fun createProductListAdapter(menuController: MenuController): FilterableProductsListAdapter<*> =
        BlueberryProductAdapter(menuController)

    override fun createProductDetailsFragment(productId: Int): BaseProductDetailsFragment =
        BlueberryProductDetailsFragment.newInstance(productId)

    override fun createIngredientsListFragment(productModel: ProductModel): BaseIngredientsListFragment =
        BlueberryIngredientsListFragment.newInstance(productModel)

    /**
     * This getter and the other layout-id getters below each return the same blueberry resource on
     * every read.
     */
    override val productIngredientsItemLayoutId : Int get() = R.layout.item_ingredient_blueberry

    override fun createAboutProductFragment(aboutProductModels: List<Description>): BaseAboutProductFragment =
        BlueberryAboutProductFragment.newInstance(aboutProductModels)

    override val aboutProductItemLayoutId : Int get() = R.layout.item_blueberry_about_product_details

    /**
     * Unlike the other fragment factories, this one calls the constructor directly, so the
     * fragment receives no arguments from here.
     */
    override fun createCartFragment(): BaseCartFragment = BlueberryCartFragment()

    override fun createFinalizePurchaseFragment(cart: List<ProductModel>): BaseFinalizePurchaseFragment =
        BlueberryFinalizePurchaseFragment.newInstance(cart)

    override fun createShoppingDialogFragment(): BaseShoppingDialogFragment = BlueberryShoppingDialogFragment.newInstance()

    override fun createLoginDialogFragment(): BaseLoginDialogFragment {
        val fragment = BlueberryLoginDialogFragment.newInstance()
        return fragment
    }

    /**
     * Inflates the blueberry cart row unattached and wraps it with the controller and the update
     * callback, which the holder receives as given.
     */
    override fun createCartViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
        menuController: MenuController,
        onUpdateListener: () -> Unit
    ): BaseCartViewHolder {
        val cartView = inflater.inflate(R.layout.item_cart_blueberry, parent, false)
        return BlueberryCartViewHolder(cartView, menuController, onUpdateListener)
    }

    /**
     * Only brand-color tinting is applied, and the resources argument is not used.
     */
    override fun initConfirmPickButton(confirmPickBtn: Button, menuController: MenuController, resources: Resources) {
        colorizeButtons(menuController.brandColor, confirmPickBtn)
    }

    override val ingredientCartItemLayoutId : Int get() = R.layout.item_cart_ingredients_blueberry

    /**
     * Replaces the button background with a filled rounded shape in the brand color and sets white
     * text on top of it.
     */
    override fun initCartCheckoutButton(activity: Activity, checkoutBtn: Button, menuController: MenuController) {
        checkoutBtn.background = filledRoundedButtonBg(activity.resources, menuController.brandColor)
        checkoutBtn.setTextColor(Color.WHITE)
    }

    /**
     * The empty-cart button gets exactly the checkout styling, so changing initCartCheckoutButton
     * changes both buttons.
     */
    override fun initCartEmptyLayout(activity: Activity, continueShoppingBtn: Button, menuController: MenuController) {
        initCartCheckoutButton(activity, continueShoppingBtn, menuController)
    }

    override fun createPaymentTypeViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
        menuController: MenuController
    ): BasePaymentTypeViewHolder {
        val itemView = inflater.inflate(R.layout.item_payment_type_blueberry, parent, false)
        return BlueberryPaymentTypeViewHolder(itemView, menuController)
    }

    override val discountedProductItemLayoutId : Int get() = R.layout.item_discounted_product_blueberry

    /**
     * This uses the same layout and holder type as createDeliveryProviderViewHolder below. Both
     * return the shared BaseDeliveryProviderViewHolder rather than a blueberry subclass.
     */
    override fun getDeliveryProviderViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseDeliveryProviderViewHolder {
        val itemView = inflater.inflate(R.layout.item_delivery_provider_blueberry, parent, false)
        return BaseDeliveryProviderViewHolder(itemView)
    }

    /**
     * internalCategory does not affect the result, since the same layout and image holder are
     * returned either way. createShopCategoriesViewHolder below behaves the same with
     * isInternalCategory.
     */
    override fun getShopCategoriesViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
        menuController: MenuController,
        internalCategory: Boolean
    ): BaseShopCategoryViewHolder {
        val itemView = inflater.inflate(R.layout.item_shop_category_blueberry, parent, false)
        return BlueberryShopImageCategoryViewHolder(itemView, menuController)
    }

    override fun createShopCategoriesViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
        menuController: MenuController,
        isInternalCategory: Boolean
    ): BaseShopCategoryViewHolder {
        val itemView = inflater.inflate(R.layout.item_shop_category_blueberry, parent, false)
        return BlueberryShopImageCategoryViewHolder(itemView, menuController)
    }

    /**
     * This returns the same layout and holder as getProposeProductViewHolder further down.
     * item_product_propose is the one row layout here without a blueberry suffix.
     */
    override fun createProposeProductViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
        menuController: MenuController
    ): BaseProposeProductViewHolder {
        val itemView = inflater.inflate(R.layout.item_product_propose, parent, false)
        return BlueberryProposeProductViewHolder(itemView, menuController)
    }

    /**
     * Text and color dimension choices use separate blueberry layouts and holders. Both are
     * returned only as RecyclerView.ViewHolder.
     */
    override fun getDimensionTextViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        val itemView = inflater.inflate(R.layout.item_blueberry_dimension_text, parent, false)
        return BlueberryDimensionsTextViewHolder(itemView)
    }

    override fun getDimensionColorViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        val itemView = inflater.inflate(R.layout.item_blueberry_dimension_color, parent, false)
        return BlueberryDimensionsColorViewHolder(itemView)
    }

    /**
     * Dimension choices scroll in a single horizontal row, in normal order because reverseLayout
     * is false.
     */
    override fun getDimensionsLayoutManager(context: Context): RecyclerView.LayoutManager =
        LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)

    /**
     * Passes the file list and start position straight to the essential fullscreen gallery
     * activity's intent builder, so the template only chooses which activity opens.
     */
    override fun createFullscreenImageGalleryIntent(context: Context, files: List<GeekFile>, position: Int): Intent {
        return EssentialFullscreenImageGalleryActivity.createIntent(context, files, position)
    }

    /**
     * Option text and option titles share the same font resource.
     */
    override val textOptionFont : Int get() = R.font.montserrat_medium

    override val optionTitleFont : Int get() = R.font.montserrat_medium

    /**
     * No extra top margin is added above option titles.
     */
    override val optionTitleMarginTopDp : Int get() = 0

    override fun getProposeProductViewHolder(
        layoutInflater: LayoutInflater,
        parent: ViewGroup,
        menuController: MenuController
    ): BaseProposeProductViewHolder {
        val itemView = layoutInflater.inflate(R.layout.item_product_propose, parent, false)
        return BlueberryProposeProductViewHolder(itemView, menuController)
    }

    override fun createDeliveryProviderViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseDeliveryProviderViewHolder {
        val itemView = inflater.inflate(R.layout.item_delivery_provider_blueberry, parent, false)
        return BaseDeliveryProviderViewHolder(itemView)
    }

    /**
     * ColorStateList takes the first state set that matches, and a negated attribute means that
     * state must be absent. A checked option therefore gets the brand color and an unchecked one
     * gets grey_color_background. Unlike the text colors below, the enabled state plays no part
     * here.
     */
    override fun createProductOptionBackgroundColors(context: Context, menuController: MenuController): ColorStateList {
        val state1 = intArrayOf(android.R.attr.state_checked)
        val state2 = intArrayOf(-android.R.attr.state_checked)
        val states = arrayOf(state1, state2)
        val colors = intArrayOf(menuController.brandColor, ContextCompat.getColor(context, R.color.grey_color_background))
        return ColorStateList(states, colors)
    }

    /**
     * Order matters because the first match wins. Checked and enabled gives the brand color,
     * unchecked and enabled gives text_secondary_essential, and any disabled option falls through
     * to the third set. For example, a checked but disabled option fails the first set, which
     * needs enabled, and the second, which needs unchecked, then matches the third and gets
     * text_secondary_essential_inactive.
     */
    override fun createProductOptionTextColors(context: Context, menuController: MenuController): ColorStateList {
        val state1 = intArrayOf(android.R.attr.state_checked, android.R.attr.state_enabled)
        val state2 = intArrayOf(-android.R.attr.state_checked, android.R.attr.state_enabled)
        val state3 = intArrayOf(-android.R.attr.state_enabled)
        val states = arrayOf(state1, state2, state3)
        val colors = intArrayOf(
            menuController.brandColor,
            ContextCompat.getColor(context, R.color.text_secondary_essential),
            ContextCompat.getColor(context, R.color.text_secondary_essential_inactive)
        )
        return ColorStateList(states, colors)
    }
}
