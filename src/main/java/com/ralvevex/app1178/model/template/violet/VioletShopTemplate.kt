/*
 * Supplies the violet look of the shop by filling in AbstractShopTemplate. Its methods inflate
 * violet item layouts, plus a few blueberry ones, into view holders, build screens through each
 * fragment's newInstance factory, and hand back layout ids, fonts and color state lists. The class
 * keeps no fields, so calls can come in any order. Several pairs build the same holder from the
 * same layout: get and create for the delivery provider, shop category and propose product
 * holders. A change to one member of a pair should be copied to the other. The MenuController's
 * brand color tints the confirm and checkout buttons.
 */
package com.ralvevex.app1178.model.template.violet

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
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.fullscreenimagegallery.VioletFullscreenImageGalleryActivity
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.fragment.account.logindialog.BlueberryLoginDialogFragment
import com.ralvevex.app1178.fragment.shop.category.violetshopcategories.VioletFullScreenShopCategoryFragment
import com.ralvevex.app1178.fragment.shop.category.violetshopcategories.VioletShopCategoriesFragment
import com.ralvevex.app1178.fragment.shop.finalize.VioletFinalizePurchaseFragment
import com.ralvevex.app1178.fragment.shop.mycart.VioletCartFragment
import com.ralvevex.app1178.fragment.shop.productdetails.VioletProductDetailsFragment
import com.ralvevex.app1178.fragment.shop.productdetails.aboutproduct.BlueberryAboutProductFragment
import com.ralvevex.app1178.fragment.shop.productlist.VioletProductListFragment
import com.ralvevex.app1178.fragment.shop.shoppingdialog.BlueberryShoppingDialogFragment
import com.ralvevex.app1178.fragment.shop.subproduct.VioletIngredientsListFragment
import com.ralvevex.app1178.model.file.geekFile.GeekFile
import com.ralvevex.app1178.model.shop.ShopCategoryModel
import com.ralvevex.app1178.model.shop.productdetails.Description
import com.ralvevex.app1178.model.shop.productdetails.product.ProductModel
import com.ralvevex.app1178.model.template.abstracttemplate.AbstractShopTemplate
import com.ralvevex.app1178.recycler.adapter.shop.FilterableProductsListAdapter
import com.ralvevex.app1178.recycler.adapter.shop.VioletProductAdapter
import com.ralvevex.app1178.recycler.holder.payment.VioletPaymentTypeViewHolder
import com.ralvevex.app1178.recycler.holder.shop.cart.BaseCartViewHolder
import com.ralvevex.app1178.recycler.holder.shop.cart.VioletCartViewHolder
import com.ralvevex.app1178.recycler.holder.shop.category.BaseShopCategoryViewHolder
import com.ralvevex.app1178.recycler.holder.shop.category.VioletShopImageCategoryViewHolder
import com.ralvevex.app1178.recycler.holder.shop.dimensionpicker.BlueberryDimensionsColorViewHolder
import com.ralvevex.app1178.recycler.holder.shop.dimensionpicker.BlueberryDimensionsTextViewHolder
import com.ralvevex.app1178.recycler.holder.shop.finalize.BaseDeliveryProviderViewHolder
import com.ralvevex.app1178.recycler.holder.shop.finalize.VioletDeliveryProviderViewHolder
import com.ralvevex.app1178.recycler.holder.shop.productpropose.BaseProposeProductViewHolder
import com.ralvevex.app1178.recycler.holder.shop.productpropose.VioletProposeProductViewHolder
import com.ralvevex.app1178.util.extension.android.colorizeDrawable
import com.ralvevex.app1178.util.extension.android.inflate

/**
 * Has no state of its own, so every method depends only on its arguments and app resources.
 */
class VioletShopTemplate : AbstractShopTemplate() {

    override fun getProposeProductViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup, menuController: MenuController): BaseProposeProductViewHolder {
        // Uses the same holder and layout as createProposeProductViewHolder, so keep the two in
        // step.
        return VioletProposeProductViewHolder(parent.inflate(R.layout.item_product_propose_violet), menuController)
    }

    override fun initConfirmPickButton(confirmPickBtn: Button, menuController: MenuController, resources: Resources) {
        // getDrawable may return null; the safe call then skips colorizing and the button's
        // background is set to null.
        val confirmBackground = ContextCompat.getDrawable(confirmPickBtn.context, R.drawable.background_violet_add_to_cart)
        confirmBackground?.colorizeDrawable(menuController.brandColor)
        confirmPickBtn.background = confirmBackground
        confirmPickBtn.setTextColor(Color.WHITE)
        // The label always comes from the APPLY string, whatever text the layout set. All caps is
        // turned off so the string shows as written.
        confirmPickBtn.text = confirmPickBtn.context.getString(R.string.APPLY)
        confirmPickBtn.isAllCaps = false
    }

    override fun getShopCategoriesViewHolder(inflater: LayoutInflater, parent: ViewGroup, menuController: MenuController, internalCategory: Boolean): BaseShopCategoryViewHolder {
        // When internalCategory is true, the category shows as a name-only row with the base
        // holder. When false, it uses the image card layout and its violet holder. This matches
        // createShopCategoriesViewHolder.
        return if (internalCategory) {
            BaseShopCategoryViewHolder(parent.inflate(R.layout.item_violet_category_name), menuController)
        } else {
            VioletShopImageCategoryViewHolder(parent.inflate(R.layout.item_category_violet), menuController)
        }
    }

    override fun getDimensionTextViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return BlueberryDimensionsTextViewHolder(parent.inflate(R.layout.item_blueberry_dimension_text))
    }

    override fun getDimensionColorViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return BlueberryDimensionsColorViewHolder(parent.inflate(R.layout.item_blueberry_dimension_color))
    }

    override fun getDeliveryProviderViewHolder(inflater: LayoutInflater,
                                               parent: ViewGroup): BaseDeliveryProviderViewHolder {
        // Passing false for attachToRoot still takes layout params from the parent. RecyclerView
        // adds item views itself, so they must not be attached here.
        val view = inflater.inflate(R.layout.item_delivery_provider_violet, parent, false)
        return VioletDeliveryProviderViewHolder(view)
    }

    override fun createProductOptionBackgroundColors(context: Context, menuController: MenuController): ColorStateList {
        // ColorStateList picks the first state set that matches the view's state. A checked option
        // gets black, and any unchecked one gets the grey background.
        val states = arrayOf(
                intArrayOf(android.R.attr.state_checked), // checked
                intArrayOf(-android.R.attr.state_checked) // unchecked
        )

        // The colors line up with the states by index: black goes with checked and grey with
        // unchecked. Swapping the order swaps the colors.
        val colors = intArrayOf(
                ContextCompat.getColor(context, android.R.color.black),
                ContextCompat.getColor(context, R.color.grey_color_background))

        return ColorStateList(states, colors)
    }

    override fun createProductOptionTextColors(context: Context, menuController: MenuController): ColorStateList {
        // An enabled option draws text in the primary violet color. A disabled one, which fails
        // the first set and matches the second, draws it in the secondary color.
        val states = arrayOf(
                intArrayOf(android.R.attr.state_enabled), // enabled
                intArrayOf(-android.R.attr.state_enabled)) // disabled

        val colors = intArrayOf(
                ContextCompat.getColor(context, R.color.text_color_primary_violet),
                ContextCompat.getColor(context, R.color.text_color_secondary_violet))

        return ColorStateList(states, colors)
    }

    /**
     * Computed getters that return font resource ids, read by whoever lays out the option titles
     * and option text.
     */
    override val optionTitleFont get() = R.font.avenir_heavy

    override val textOptionFont get() = R.font.avenir_medium

    override val optionTitleMarginTopDp get() = 24

    /**
     * Leaves the empty-cart layout and its continue button as the XML defines them. The activity
     * and brand color go unused.
     */
    override fun initCartEmptyLayout(activity: Activity, continueShoppingBtn: Button, menuController: MenuController) = Unit

    /**
     * Same layout and holder as getDeliveryProviderViewHolder, inflated the same way.
     */
    override fun createDeliveryProviderViewHolder(inflater: LayoutInflater,
                                                  parent: ViewGroup): BaseDeliveryProviderViewHolder {
        val view = inflater.inflate(R.layout.item_delivery_provider_violet, parent, false)
        return VioletDeliveryProviderViewHolder(view)
    }

    /**
     * Layout ids for product detail, discount, ingredient and cart-ingredient rows. The code that
     * inflates them expects the views these layouts provide.
     */
    override val aboutProductItemLayoutId get() = R.layout.item_violet_about_product_details

    override val discountedProductItemLayoutId get() = R.layout.item_discounted_product_violet

    override val productIngredientsItemLayoutId get() = R.layout.item_ingredient_violet

    override val ingredientCartItemLayoutId get() = R.layout.item_cart_ingredients_violet

    /**
     * onUpdateListener goes straight to the holder, which is what can tell the cart to refresh
     * after a row changes.
     */
    override fun createCartViewHolder(inflater: LayoutInflater, parent: ViewGroup, menuController: MenuController, onUpdateListener: () -> Unit): BaseCartViewHolder {
        return VioletCartViewHolder(parent.inflate(R.layout.item_cart_violet), menuController, onUpdateListener)
    }

    /**
     * Same choice as getShopCategoriesViewHolder: true gives the name-only row, false gives the
     * image row.
     */
    override fun createShopCategoriesViewHolder(inflater: LayoutInflater, parent: ViewGroup, menuController: MenuController, isInternalCategory: Boolean): BaseShopCategoryViewHolder {
        val viewHolder = if (isInternalCategory) {
            BaseShopCategoryViewHolder(parent.inflate(R.layout.item_violet_category_name), menuController)
        } else {
            VioletShopImageCategoryViewHolder(parent.inflate(R.layout.item_category_violet), menuController)
        }
        return viewHolder
    }

    override fun createProposeProductViewHolder(inflater: LayoutInflater, parent: ViewGroup, menuController: MenuController): VioletProposeProductViewHolder {
        return VioletProposeProductViewHolder(parent.inflate(R.layout.item_product_propose_violet), menuController)
    }

    /**
     * With no argument this gives the categories list. The overload below takes a
     * ShopCategoryModel and opens that category full screen.
     */
    override fun createCategoriesFragment(): VioletShopCategoriesFragment = VioletShopCategoriesFragment.newInstance()

    override fun createCategoriesFragment(category: ShopCategoryModel): VioletFullScreenShopCategoryFragment = VioletFullScreenShopCategoryFragment.newInstance(category)

    /**
     * Fragments here get their input through newInstance rather than constructor arguments.
     */
    override fun createProductListFragment(category: ShopCategoryModel): VioletProductListFragment = VioletProductListFragment.newInstance(category)

    override fun createProductDetailsFragment(productId: Int): VioletProductDetailsFragment = VioletProductDetailsFragment.newInstance(productId)

    override fun createIngredientsListFragment(productModel: ProductModel): VioletIngredientsListFragment = VioletIngredientsListFragment.newInstance(productModel)

    /**
     * The about-product screen reuses the blueberry fragment, given the list of Description
     * entries.
     */
    override fun createAboutProductFragment(aboutProductModels: List<Description>): BlueberryAboutProductFragment = BlueberryAboutProductFragment.newInstance(aboutProductModels)

    override fun initCartCheckoutButton(activity: Activity, checkoutBtn: Button, menuController: MenuController) {
        // An empty state set matches every state. With one color, the checkout button gets the
        // brand color whether pressed, focused or disabled.
        val colorStates = ColorStateList(arrayOf(intArrayOf()), intArrayOf(menuController.brandColor))
        // ViewCompat is used so the tint list also reaches the background on older API levels.
        ViewCompat.setBackgroundTintList(checkoutBtn, colorStates)
    }

    /**
     * Built with its plain constructor, so this fragment gets no arguments bundle from here.
     */
    override fun createCartFragment(): VioletCartFragment = VioletCartFragment()

    /**
     * The cart list is handed to the finalize screen through its factory.
     */
    override fun createFinalizePurchaseFragment(cart: List<ProductModel>): VioletFinalizePurchaseFragment = VioletFinalizePurchaseFragment.newInstance(cart)

    override fun createShoppingDialogFragment(): BlueberryShoppingDialogFragment = BlueberryShoppingDialogFragment.newInstance()

    /**
     * The star projection lets the violet adapter stand in for any FilterableProductsListAdapter
     * type argument.
     */
    override fun createProductListAdapter(menuController: MenuController): FilterableProductsListAdapter<*> = VioletProductAdapter(menuController)

    override fun createLoginDialogFragment(): BlueberryLoginDialogFragment = BlueberryLoginDialogFragment.newInstance()

    override fun createPaymentTypeViewHolder(inflater: LayoutInflater, parent: ViewGroup, menuController: MenuController): VioletPaymentTypeViewHolder {
        // Inflated against the parent without attaching, as for the delivery provider rows.
        val view = inflater.inflate(R.layout.item_payment_type_violet, parent, false)
        return VioletPaymentTypeViewHolder(view, menuController)
    }

    override fun createFullscreenImageGalleryIntent(context: Context, files: List<GeekFile>, position: Int): Intent {
        // The file list and position are passed unchanged to the violet gallery activity's intent
        // factory.
        return VioletFullscreenImageGalleryActivity.createIntent(context, files, position)
    }

    override fun getDimensionsLayoutManager(context: Context): RecyclerView.LayoutManager {
        // Dimension choices scroll sideways in a single row. False keeps the normal order rather
        // than reversed.
        return LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
    }
}
