/*
 * Supplies the Substance-styled pieces of the shop screens to code that works through
 * AbstractShopTemplate: fragments, RecyclerView view holders, a product adapter, option color
 * lists, fonts and layout resource ids. Each view-holder factory inflates a Substance layout into
 * the given parent without attaching it and wraps the view in the matching holder, passing the
 * MenuController along when the holder takes one. The class declares no fields, so every call
 * builds fresh objects and calls can come in any order. Button styling comes from
 * substanceButtonBg with the brand gradient, and the empty-cart button reuses the checkout
 * styling.
 */
package com.ralvevex.app1178.model.template.substance

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.fullscreenimagegallery.EssentialFullscreenImageGalleryActivity
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.fragment.account.logindialog.BaseLoginDialogFragment
import com.ralvevex.app1178.fragment.account.logindialog.SubstanceLoginDialogFragment
import com.ralvevex.app1178.fragment.shop.category.BaseShopCategoriesFragment
import com.ralvevex.app1178.fragment.shop.category.SubstanceShopCategoriesFragment
import com.ralvevex.app1178.fragment.shop.finalize.BaseFinalizePurchaseFragment
import com.ralvevex.app1178.fragment.shop.finalize.SubstanceFinalizePurchaseFragment
import com.ralvevex.app1178.fragment.shop.mycart.BaseCartFragment
import com.ralvevex.app1178.fragment.shop.mycart.SubstanceCartFragment
import com.ralvevex.app1178.fragment.shop.productdetails.SubstanceProductDetailsFragment
import com.ralvevex.app1178.fragment.shop.productdetails.aboutproduct.BaseAboutProductFragment
import com.ralvevex.app1178.fragment.shop.productdetails.aboutproduct.SubstanceAboutProductFragment
import com.ralvevex.app1178.fragment.shop.productdetails.base.BaseProductDetailsFragment
import com.ralvevex.app1178.fragment.shop.productlist.BaseProductListFragment
import com.ralvevex.app1178.fragment.shop.productlist.SubstanceProductListFragment
import com.ralvevex.app1178.fragment.shop.shoppingdialog.BaseShoppingDialogFragment
import com.ralvevex.app1178.fragment.shop.shoppingdialog.SubstanceShoppingDialogFragment
import com.ralvevex.app1178.fragment.shop.subproduct.BaseIngredientsListFragment
import com.ralvevex.app1178.fragment.shop.subproduct.SubstanceIngredientsListFragment
import com.ralvevex.app1178.model.file.geekFile.GeekFile
import com.ralvevex.app1178.model.shop.ShopCategoryModel
import com.ralvevex.app1178.model.shop.productdetails.Description
import com.ralvevex.app1178.model.shop.productdetails.product.ProductModel
import com.ralvevex.app1178.model.template.abstracttemplate.AbstractShopTemplate
import com.ralvevex.app1178.recycler.adapter.shop.FilterableProductsListAdapter
import com.ralvevex.app1178.recycler.adapter.shop.SubstanceProductAdapter
import com.ralvevex.app1178.recycler.holder.payment.BasePaymentTypeViewHolder
import com.ralvevex.app1178.recycler.holder.payment.SubstancePaymentTypeViewHolder
import com.ralvevex.app1178.recycler.holder.shop.cart.BaseCartViewHolder
import com.ralvevex.app1178.recycler.holder.shop.cart.SubstanceCartViewHolder
import com.ralvevex.app1178.recycler.holder.shop.category.BaseShopCategoryViewHolder
import com.ralvevex.app1178.recycler.holder.shop.category.SubstanceShopImageCategoryViewHolder
import com.ralvevex.app1178.recycler.holder.shop.dimensionpicker.BaseDimensionViewHolder
import com.ralvevex.app1178.recycler.holder.shop.dimensionpicker.SubstanceDimensionColorViewHolder
import com.ralvevex.app1178.recycler.holder.shop.dimensionpicker.SubstanceDimensionTextViewHolder
import com.ralvevex.app1178.recycler.holder.shop.finalize.BaseDeliveryProviderViewHolder
import com.ralvevex.app1178.recycler.holder.shop.productpropose.BaseProposeProductViewHolder
import com.ralvevex.app1178.recycler.holder.shop.productpropose.SubstanceProposeProductViewHolder
import com.ralvevex.app1178.util.stylefactory.substanceButtonBg

/**
 * Overrides only. Several holder types are built by two methods each, a create… and a get…
 * variant, and each pair inflates the same layout so both paths give the same look.
 */
class SubstanceShopTemplate : AbstractShopTemplate() {

    /**
     * Dimension options are laid out three per row. For example, seven options fill rows of 3, 3
     * and 1.
     */
    override fun getDimensionsLayoutManager(context: Context): RecyclerView.LayoutManager = GridLayoutManager(context, 3)

    /**
     * Each get() returns a font resource id on every access rather than a loaded Typeface, so the
     * caller resolves the font itself.
     */
    override val optionTitleFont get() = R.font.avenir_black

    /**
     * Zero dp of top margin above the option title.
     */
    override val optionTitleMarginTopDp get() = 0

    override val textOptionFont get() = R.font.avenir_roman

    /**
     * ColorStateList uses the first state spec that matches a view's current state, so the order
     * of the two arrays must stay aligned. A checked option takes the brand color from
     * menuController. An unchecked one matches the negated state_checked spec and gets the grey
     * background color.
     */
    override fun createProductOptionBackgroundColors(context: Context,
                                                     menuController: MenuController) = ColorStateList(
            arrayOf(
                    /* states */
                    intArrayOf(android.R.attr.state_checked),
                    intArrayOf(-android.R.attr.state_checked)
            ),
            intArrayOf(
                    menuController.brandColor,
                    ContextCompat.getColor(context, R.color.grey_color_background))
    )

    /**
     * Text color follows the enabled state, not the checked state. Enabled options use the primary
     * Substance text color and disabled ones use the secondary color. Each entry of the color
     * array pairs with the state array at the same index.
     */
    override fun createProductOptionTextColors(context: Context,
                                               menuController: MenuController) = ColorStateList(
            arrayOf(
                    /* states */
                    intArrayOf(android.R.attr.state_enabled),
                    intArrayOf(-android.R.attr.state_enabled)
            ),
            intArrayOf(
                    ContextCompat.getColor(context, R.color.text_color_primary_substance),
                    ContextCompat.getColor(context, R.color.text_color_secondary_substance))
    )

    /**
     * Layout resource id for an item in the discounted-products list.
     */
    override val discountedProductItemLayoutId get() = R.layout.item_substance_discounted_product

    /**
     * The view is inflated with parent for layout params but attachToRoot false, because a
     * RecyclerView attaches holder views itself. onUpdateListener is handed to the holder
     * unchanged.
     */
    override fun createCartViewHolder(inflater: LayoutInflater,
                                      parent: ViewGroup,
                                      menuController: MenuController,
                                      onUpdateListener: () -> Unit): BaseCartViewHolder =
            SubstanceCartViewHolder(inflater.inflate(R.layout.item_cart_substance, parent, false),
                    menuController,
                    onUpdateListener)

    /**
     * The star projection hides the adapter's item type from callers. The adapter receives
     * menuController directly.
     */
    override fun createProductListAdapter(menuController: MenuController): FilterableProductsListAdapter<*> = SubstanceProductAdapter(menuController)

    /**
     * Takes its layout from shopCategoryLayoutItemId, the same source as
     * getShopCategoriesViewHolder, so both give identical category cells.
     */
    override fun createShopCategoriesViewHolder(inflater: LayoutInflater,
                                                parent: ViewGroup,
                                                menuController: MenuController,
                                                isInternalCategory: Boolean): BaseShopCategoryViewHolder =
            SubstanceShopImageCategoryViewHolder(inflater.inflate(shopCategoryLayoutItemId(), parent, false),
                    menuController)

    /**
     * Uses the same item_product_propose layout and holder as getProposeProductViewHolder.
     */
    override fun createProposeProductViewHolder(inflater: LayoutInflater,
                                                parent: ViewGroup,
                                                menuController: MenuController): BaseProposeProductViewHolder =
            SubstanceProposeProductViewHolder(inflater.inflate(R.layout.item_product_propose, parent, false),
                    menuController)

    /**
     * No Substance-specific holder class is used here. Only the layout differs, and the base
     * holder binds it.
     */
    override fun createDeliveryProviderViewHolder(inflater: LayoutInflater,
                                                  parent: ViewGroup): BaseDeliveryProviderViewHolder =
            BaseDeliveryProviderViewHolder(inflater.inflate(R.layout.item_delivery_provider_substance, parent, false))

    /**
     * Layout ids for ingredient rows, about-product detail rows and ingredient rows inside the
     * cart.
     */
    override val productIngredientsItemLayoutId get() = R.layout.item_ingredient_substance

    override val aboutProductItemLayoutId get() = R.layout.item_substance_about_product_details

    override val ingredientCartItemLayoutId get() = R.layout.item_cart_ingredients_substance

    /**
     * The no-argument overload builds the categories fragment with no category passed in.
     */
    override fun createCategoriesFragment(): BaseShopCategoriesFragment = SubstanceShopCategoriesFragment.newInstance()

    /**
     * This overload passes a category into newInstance, so the fragment is built for that specific
     * category.
     */
    override fun createCategoriesFragment(category: ShopCategoryModel): BaseShopCategoriesFragment = SubstanceShopCategoriesFragment.newInstance(category)

    override fun createProductListFragment(category: ShopCategoryModel): BaseProductListFragment = SubstanceProductListFragment.newInstance(category)

    /**
     * Product details are looked up by integer id, not by a model object.
     */
    override fun createProductDetailsFragment(productId: Int): BaseProductDetailsFragment = SubstanceProductDetailsFragment.newInstance(productId)

    override fun createIngredientsListFragment(productModel: ProductModel): BaseIngredientsListFragment = SubstanceIngredientsListFragment.newInstance(productModel)

    override fun createAboutProductFragment(aboutProductModels: List<Description>): BaseAboutProductFragment = SubstanceAboutProductFragment.newInstance(aboutProductModels)

    /**
     * Constructed directly rather than through newInstance, so no arguments are set on this
     * fragment.
     */
    override fun createCartFragment(): BaseCartFragment = SubstanceCartFragment()

    /**
     * The cart's product list goes to the finalize fragment through newInstance.
     */
    override fun createFinalizePurchaseFragment(cart: List<ProductModel>): BaseFinalizePurchaseFragment = SubstanceFinalizePurchaseFragment.newInstance(cart)

    override fun createShoppingDialogFragment(): BaseShoppingDialogFragment = SubstanceShoppingDialogFragment.newInstance()

    override fun createLoginDialogFragment(): BaseLoginDialogFragment = SubstanceLoginDialogFragment.newInstance()

    /**
     * Replaces the button's whole background with a drawable built from the brand gradient. Any
     * background set in XML is lost.
     */
    override fun initConfirmPickButton(confirmPickBtn: Button, menuController: MenuController, resources: Resources) {
        confirmPickBtn.background = substanceButtonBg(resources, menuController.brandGradient)
    }

    override fun getDimensionTextViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseDimensionViewHolder {
        // attachToRoot is false so the holder's view is not added to parent twice.
        val view: View = inflater.inflate(R.layout.item_substance_dimension_text, parent, false)
        return SubstanceDimensionTextViewHolder(view)
    }

    override fun getDimensionColorViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseDimensionViewHolder {
        val view: View = inflater.inflate(R.layout.item_substance_dimension_color, parent, false)
        return SubstanceDimensionColorViewHolder(view)
    }

    /**
     * Sets the background first, then white text to stand out on the gradient drawable.
     */
    override fun initCartCheckoutButton(activity: Activity, checkoutBtn: Button, menuController: MenuController) {
        checkoutBtn.background = substanceButtonBg(activity.resources, menuController.brandGradient)
        checkoutBtn.setTextColor(Color.WHITE)
    }

    /**
     * The continue-shopping button on the empty cart gets exactly the checkout button styling. A
     * change to initCartCheckoutButton changes both buttons.
     */
    override fun initCartEmptyLayout(activity: Activity, continueShoppingBtn: Button, menuController: MenuController) {
        initCartCheckoutButton(activity, continueShoppingBtn, menuController)
    }

    /**
     * The payment-type holder gets menuController along with the inflated Substance payment
     * layout.
     */
    override fun createPaymentTypeViewHolder(inflater: LayoutInflater,
                                             parent: ViewGroup,
                                             menuController: MenuController): BasePaymentTypeViewHolder {
        val view: View = inflater.inflate(R.layout.item_payment_type_substance, parent, false)
        return SubstancePaymentTypeViewHolder(view, menuController)
    }

    /**
     * Parallel to createShopCategoriesViewHolder. It uses the same layout and holder, and
     * menuController goes to the holder.
     */
    override fun getShopCategoriesViewHolder(inflater: LayoutInflater,
                                             parent: ViewGroup,
                                             menuController: MenuController,
                                             internalCategory: Boolean): BaseShopCategoryViewHolder {
        val view: View = inflater.inflate(shopCategoryLayoutItemId(), parent, false)
        return SubstanceShopImageCategoryViewHolder(view, menuController)
    }

    /**
     * Same layout and holder type as createProposeProductViewHolder.
     */
    override fun getProposeProductViewHolder(layoutInflater: LayoutInflater,
                                             parent: ViewGroup,
                                             menuController: MenuController): BaseProposeProductViewHolder {
        val view: View = layoutInflater.inflate(R.layout.item_product_propose, parent, false)
        return SubstanceProposeProductViewHolder(view, menuController)
    }

    /**
     * Delegates to the Essential gallery activity's intent builder and passes files and position
     * through unchanged. This template adds nothing of its own to the intent.
     */
    override fun createFullscreenImageGalleryIntent(context: Context, files: List<GeekFile>, position: Int): Intent {
        return EssentialFullscreenImageGalleryActivity.createIntent(context, files, position)
    }

    /**
     * Same layout and base holder as createDeliveryProviderViewHolder.
     */
    override fun getDeliveryProviderViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseDeliveryProviderViewHolder {
        val view: View = inflater.inflate(R.layout.item_delivery_provider_substance, parent, false)
        return BaseDeliveryProviderViewHolder(view)
    }

    /**
     * The single source for the category item layout. Both category holder factories call it, so
     * changing it here changes both.
     */
    private fun shopCategoryLayoutItemId() = R.layout.item_shop_category_substance
}
