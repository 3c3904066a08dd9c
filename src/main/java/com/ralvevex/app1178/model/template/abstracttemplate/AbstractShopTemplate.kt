/*
 * Contract that each shop theme implements so shop screens can get their themed pieces without
 * knowing the concrete theme. It covers fragments for categories, product lists and details, cart,
 * checkout and ingredients. It also covers view holders for categories, cart rows, payment types,
 * delivery providers and proposed products, along with layout ids, fonts, option color lists and
 * setup for cart and pick buttons. Every member is abstract, so a subclass must provide all of
 * them, and most factories take the MenuController and the parent ViewGroup being built into.
 */
package com.ralvevex.app1178.model.template.abstracttemplate

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button

import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.fragment.account.logindialog.BaseLoginDialogFragment
import com.ralvevex.app1178.fragment.shop.category.BaseShopCategoriesFragment
import com.ralvevex.app1178.fragment.shop.finalize.BaseFinalizePurchaseFragment
import com.ralvevex.app1178.fragment.shop.mycart.BaseCartFragment
import com.ralvevex.app1178.fragment.shop.productdetails.aboutproduct.BaseAboutProductFragment
import com.ralvevex.app1178.fragment.shop.productdetails.base.BaseProductDetailsFragment
import com.ralvevex.app1178.fragment.shop.productlist.BaseProductListFragment
import com.ralvevex.app1178.fragment.shop.shoppingdialog.BaseShoppingDialogFragment
import com.ralvevex.app1178.fragment.shop.subproduct.BaseIngredientsListFragment
import com.ralvevex.app1178.model.file.geekFile.GeekFile
import com.ralvevex.app1178.model.shop.ShopCategoryModel
import com.ralvevex.app1178.model.shop.productdetails.Description
import com.ralvevex.app1178.model.shop.productdetails.product.ProductModel
import com.ralvevex.app1178.recycler.adapter.shop.FilterableProductsListAdapter
import com.ralvevex.app1178.recycler.holder.payment.BasePaymentTypeViewHolder
import com.ralvevex.app1178.recycler.holder.shop.cart.BaseCartViewHolder
import com.ralvevex.app1178.recycler.holder.shop.category.BaseShopCategoryViewHolder
import com.ralvevex.app1178.recycler.holder.shop.finalize.BaseDeliveryProviderViewHolder
import com.ralvevex.app1178.recycler.holder.shop.productpropose.BaseProposeProductViewHolder

abstract class AbstractShopTemplate {

    /**
     * Declared alongside createDeliveryProviderViewHolder further down with the same parameters;
     * both must be implemented.
     */
    abstract fun getDeliveryProviderViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseDeliveryProviderViewHolder
    abstract fun getShopCategoriesViewHolder(inflater: LayoutInflater, parent: ViewGroup,
                                             menuController: MenuController, internalCategory: Boolean): BaseShopCategoryViewHolder

    /**
     * Returns a layout manager for a dimensions list; a LayoutManager can be attached to only one
     * RecyclerView at a time.
     */
    abstract fun getDimensionsLayoutManager(context: Context): RecyclerView.LayoutManager
    abstract fun getProposeProductViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup,
                                             menuController: MenuController): BaseProposeProductViewHolder
    /**
     * Same signature as getProposeProductViewHolder apart from the first parameter name; both are
     * required.
     */
    abstract fun createProposeProductViewHolder(inflater: LayoutInflater, parent: ViewGroup,
                                                menuController: MenuController): BaseProposeProductViewHolder
    abstract fun getDimensionTextViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder
    abstract fun getDimensionColorViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder

    /**
     * Font and spacing values for product option titles and text; the margin value is given in dp,
     * not pixels.
     */
    abstract val optionTitleFont: Int
    abstract val textOptionFont: Int
    abstract val optionTitleMarginTopDp: Int
    /**
     * Color state lists let option text and background change color with the view's state, such as
     * selection.
     */
    abstract fun createProductOptionTextColors(context: Context, menuController: MenuController): ColorStateList
    abstract fun createProductOptionBackgroundColors(context: Context, menuController: MenuController): ColorStateList

    /**
     * Overloaded: one form takes no category, the other receives the ShopCategoryModel to build
     * from.
     */
    abstract fun createCategoriesFragment(): BaseShopCategoriesFragment
    abstract fun createCategoriesFragment(category: ShopCategoryModel): BaseShopCategoriesFragment
    /**
     * The adapter's type argument is star-projected, so each theme may choose its own holder type.
     */
    abstract fun createProductListAdapter(menuController: MenuController): FilterableProductsListAdapter<*>
    abstract fun createProductListFragment(category: ShopCategoryModel): BaseProductListFragment
    /**
     * onUpdateListener is a no-argument callback passed to the cart row holder.
     */
    abstract fun createCartViewHolder(inflater: LayoutInflater, parent: ViewGroup,
                                      menuController: MenuController, onUpdateListener: () -> Unit): BaseCartViewHolder

    /**
     * Receives the cart's product list that checkout is built from.
     */
    abstract fun createFinalizePurchaseFragment(cart: List<ProductModel>): BaseFinalizePurchaseFragment
    abstract fun createPaymentTypeViewHolder(inflater: LayoutInflater, parent: ViewGroup,
                                             menuController: MenuController): BasePaymentTypeViewHolder

    abstract fun createLoginDialogFragment(): BaseLoginDialogFragment

    @get:LayoutRes abstract val productIngredientsItemLayoutId: Int
    @get:LayoutRes abstract val ingredientCartItemLayoutId: Int
    abstract fun createCartFragment(): BaseCartFragment

    /**
     * Returns an Intent built from a list of files and a position within that list.
     */
    abstract fun createFullscreenImageGalleryIntent(context: Context, files: List<GeekFile>, position: Int): Intent

    /**
     * These three take existing Button views to configure instead of returning new views.
     */
    abstract fun initCartCheckoutButton(activity: Activity, checkoutBtn: Button, menuController: MenuController)
    abstract fun initCartEmptyLayout(activity: Activity, continueShoppingBtn: Button, menuController: MenuController)
    abstract fun initConfirmPickButton(confirmPickBtn: Button, menuController: MenuController, resources: Resources)

    abstract fun createDeliveryProviderViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseDeliveryProviderViewHolder

    abstract fun createIngredientsListFragment(productModel: ProductModel): BaseIngredientsListFragment
    abstract fun createShopCategoriesViewHolder(inflater: LayoutInflater, parent: ViewGroup,
                                                menuController: MenuController, isInternalCategory: Boolean): BaseShopCategoryViewHolder
    abstract fun createShoppingDialogFragment(): BaseShoppingDialogFragment

    abstract fun createProductDetailsFragment(productId: Int): BaseProductDetailsFragment
    abstract fun createAboutProductFragment(aboutProductModels: List<Description>): BaseAboutProductFragment
    @get:LayoutRes abstract val aboutProductItemLayoutId: Int

    @get:LayoutRes abstract val discountedProductItemLayoutId: Int
}
