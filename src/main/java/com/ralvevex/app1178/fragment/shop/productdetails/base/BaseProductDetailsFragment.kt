/*
 * Shows a shop product's details screen. It asks a presenter for the product by id, then fills in
 * the title, description, price, discount badge, wish, share and chat buttons, the recommendation
 * list and the dimension picker, and adds the product to the cart when navigation events arrive.
 * Control runs from onViewCreated to presenter.requestProductInfo, then to onProductInfoReceived
 * and the subclass hook onProductReceived, then optionally to getDimensions and
 * onGetDimensionsSuccess, with updatePrice called as the selection changes. productModel is the
 * shared state: several lazy flags and every click handler read it, so none of them may run before
 * onProductInfoReceived. Subclasses supply the layout, menu, wish icons, picker visibility, title
 * and gallery position handling.
 */
package com.ralvevex.app1178.fragment.shop.productdetails.base

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.annotation.MenuRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.fullscreenimagegallery.BaseFullscreenImageGalleryActivity
import com.ralvevex.app1178.activity.menu.MenuActivity
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.base.fragment.BaseFragment
import com.ralvevex.app1178.fragment.shop.productdetails.ProductChatMessageBuilder
import com.ralvevex.app1178.fragment.shop.shoppingdialog.BaseShoppingDialogFragment
import com.ralvevex.app1178.model.eventbus.shop.GoToShopCategoriesEvent
import com.ralvevex.app1178.model.eventbus.shop.WishButtonClickedEvent
import com.ralvevex.app1178.model.shop.DimensionsModel
import com.ralvevex.app1178.model.shop.Discountable
import com.ralvevex.app1178.model.shop.GoToCartEvent
import com.ralvevex.app1178.model.shop.productdetails.baseproductmodel.lowestPriceDimension
import com.ralvevex.app1178.model.shop.productdetails.dimension.Dimension
import com.ralvevex.app1178.model.shop.productdetails.dimension.isOutOfStock
import com.ralvevex.app1178.model.shop.productdetails.product.ProductModel
import com.ralvevex.app1178.model.shop.productdetails.product.firstAvailableDimension
import com.ralvevex.app1178.model.shop.productdetails.product.isOutOfStock
import com.ralvevex.app1178.model.shop.productdetails.product.setupComponentFreeStatus
import com.ralvevex.app1178.model.shop.productdetails.product.simpleDescription
import com.ralvevex.app1178.model.tool.ProductCartManager
import com.ralvevex.app1178.model.tool.ShareMessageBuilder
import com.ralvevex.app1178.recycler.adapter.shop.ProposeProductAdapter
import com.ralvevex.app1178.recycler.decoration.StartEndSpacesItemDecoration
import com.ralvevex.app1178.recycler.util.initPriceProductDetails
import com.ralvevex.app1178.util.ShareHelper
import com.ralvevex.app1178.util.extension.android.makeTextViewWithHyperlink
import com.ralvevex.app1178.util.extension.android.setVisible
import com.ralvevex.app1178.util.extension.android.view
import com.ralvevex.app1178.util.extension.isEmptyOrNullCollection
import com.ralvevex.app1178.util.formatPrice
import com.ralvevex.app1178.util.preventMultipleClick
import com.ralvevex.app1178.util.toast.ToastType
import com.ralvevex.app1178.util.toast.showErrorToast
import com.ralvevex.app1178.util.toast.showToast
import com.ralvevex.app1178.view.ItemPickerView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

/**
 * Implements the view side of BaseProductDetailsContract; the presenter created in onViewCreated
 * calls back into the override methods below.
 */
abstract class BaseProductDetailsFragment : BaseFragment(), BaseProductDetailsContract.View {

    companion object {
        /**
         * Request code that onActivityResult matches to recognise results coming back from the
         * fullscreen gallery.
         */
        private val FULLSCREEN_IMAGE_GALLERY_REQUEST_CODE = 1

        /**
         * Argument key written by getArgumentsBundle and read in onViewCreated; a missing argument
         * makes the requested id 0.
         */
        private const val PRODUCT_ID_EXTRA = "PRODUCT_ID_EXTRA"
    }

    /**
     * Assigned in onCreate by casting the host activity, so the fragment must be hosted by a
     * MenuActivity or the cast throws.
     */
    protected lateinit var menuController: MenuController
    private lateinit var basePresenter: BaseProductDetailsContract.Presenter
    private lateinit var productCartManager: ProductCartManager

    /**
     * Assigned only in onProductInfoReceived; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var productModel: ProductModel

    /**
     * Lives on the fragment instance rather than the view, so a recreated view replays the cached
     * product instead of fetching it again.
     */
    private var isDataLoaded: Boolean = false
    /**
     * Computed in onProductReceived and then used to hide the add-to-cart button and passed into
     * every price rendering call.
     */
    private var isPriceHidden: Boolean = false
    /**
     * Kept after a share so onPause can cancel its task and permission results can be forwarded to
     * it.
     */
    private var shareHelper: ShareHelper? = null

    protected val itemPickerView: ItemPickerView by view(R.id.item_picker)
    protected val addToCartBtn: Button by view(R.id.add_to_car_button)
    private val progressView: View by view(R.id.progress_view)
    private val contentView: View by view(R.id.content)
    private val propositionRv: RecyclerView by view(R.id.propositions_recycler)
    private val outOfStockTv: TextView by view(R.id.out_of_stock_tv)
    private val productTitleTv: TextView by view(R.id.product_title)
    protected val discountBadgeTv: TextView by view(R.id.discountBadgeTv)
    private val oldPriceTv: TextView by view(R.id.old_price)
    private val productPriceTv: TextView by view(R.id.product_price)
    private val wishFab: ImageView by view(R.id.product_details_wish_btn)
    private val shareFab: View by view(R.id.product_details_share_btn)
    private val propositionTitleTv: TextView by view(R.id.our_proposition_title)
    private val chatBtn: View by view(R.id.chat_btn)

    /**
     * Evaluated once on first read and cached, so a currency set later is not picked up.
     */
    private val isCurrencyAvailable: Boolean by lazy { menuController.currency != null }
    /**
     * Cached on its first read, which happens in initAddToCartUi after productModel has been
     * assigned.
     */
    protected val isOutOfStock: Boolean by lazy { productModel.isOutOfStock() }
    private val isShopAsCatalog: Boolean by lazy { menuController.appConfigStorage
            .appSettings.isShopAsCatalog }

    protected abstract val wishIcon: Drawable?
    protected abstract val wishPressedIcon: Drawable?

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this flag, onCreateOptionsMenu and onPrepareOptionsMenu would not be called for
        // this fragment.
        setHasOptionsMenu(true)
        menuController = activity as MenuActivity
        productCartManager = menuController.productCartManager
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        Timber.d("onCreateView")
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        Timber.d("onViewCreated")
        // A new presenter is built for every view creation, so it is always bound to the current
        // view.
        basePresenter = BaseProductDetailsPresenter(this, menuController)
        itemPickerView.setupPickerMode(menuController.shopTemplate)
        val productId = arguments?.getInt(PRODUCT_ID_EXTRA)
        initViewClickListeners()
        // On the first view creation the product is fetched; afterwards the stored model is
        // rendered again through the same callback.
        if (!isDataLoaded) {
            basePresenter.requestProductInfo(productId ?: 0)
        } else {
            onProductInfoReceived(productModel)
        }
    }

    private fun initViewClickListeners() {
        chatBtn.setOnClickListener { onChatClicked() }
        shareFab.setOnClickListener { onShareClicked() }
        wishFab.setOnClickListener { onWishListClicked() }
        itemPickerView.setOnClickListener {
            itemPickerView.showPicker(fragmentManager)
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        val productCartManager = menuController.productCartManager
        // Refreshes the cart counter in the menu each time the menu is prepared.
        productCartManager.updateCounter(menu!!, menuController)
        super.onPrepareOptionsMenu(menu)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater!!.inflate(getMenuLayoutId(), menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onStart() {
        super.onStart()
        // Subscribers below receive events only between onStart and onStop; registration and
        // unregistration must stay paired.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Cancels any pending share work when the screen leaves the foreground.
        shareHelper?.attemptCancelTask()
    }

    @LayoutRes
    protected abstract fun getLayoutId(): Int

    @MenuRes
    protected abstract fun getMenuLayoutId(): Int

    override fun isDrawerEnabled(): Boolean = false

    override fun getPresenter(): BaseProductDetailsContract.Presenter {
        return basePresenter
    }

    @CallSuper
    protected open fun onProductReceived() {
        progressView.setVisible(false)
        contentView.setVisible(true)
        wishFab.setVisible(true)
        setWishButton(productModel.isWished)

        // The description view is optional in subclass layouts, hence the nullable lookup; a
        // missing description falls back to the NO_DESCRIPTION text.
        getView()!!.findViewById<TextView?>(R.id.productDescription)?.let { descriptionTv ->
            val description = productModel.simpleDescription() ?: descriptionTv.context
                    .getString(R.string.NO_DESCRIPTION)
            descriptionTv.setText(description)
            descriptionTv.makeTextViewWithHyperlink()
        }

        productTitleTv.text = productModel.name
        // Prices are hidden either by the app setting or when no currency is configured.
        isPriceHidden = menuController.appConfigStorage.appSettings.isPricesHidden
                || !isCurrencyAvailable
        initPropositions()
        showDiscountBadgeIfNeed(productModel)
        // Dimensions load asynchronously; the price for them is drawn later in
        // onGetDimensionsSuccess.
        if (productModel.hasAnyDimension) {
            basePresenter.getDimensions(productModel)
        }
    }

    /**
     * With dimensions, the badge follows the cheapest dimension in the current currency; if that
     * lookup gives null the badge is hidden, and if it is not discounted the badge is left
     * unchanged. toInt() drops any fractional part of the discount.
     */
    private fun showDiscountBadgeIfNeed(productModel: ProductModel) {
        if (productModel.hasAnyDimension) {
            productModel.lowestPriceDimension(menuController.currency.id)?.let { dimension ->
                if (dimension.isDiscounted) {
                    showDiscountView(dimension.discount.toInt())
                }
            } ?: run {
                discountBadgeTv.setVisible(false)
            }
        } else {
            if (productModel.isDiscounted) {
                showDiscountView(productModel.discount.toInt())
            } else {
                discountBadgeTv.setVisible(false)
            }
        }
    }

    private fun showDiscountView(discount: Int) {
        discountBadgeTv.setVisible(true)
        // The placeholder is filled with the whole-number discount, for example 15 for a 15
        // percent discount.
        discountBadgeTv.text = discountBadgeTv.context
                .getString(R.string.DISCOUNT_BADGE_PLACEHOLDER, discount)
    }

    private fun initPropositions() {
        val alsoPurchasedRecommendations = productModel.additionalProducts
        val aggregates = productModel.productsForSet

        // The list and its title are hidden only when both the set products and the additional
        // products are empty.
        if (aggregates.isEmpty() && alsoPurchasedRecommendations.isEmpty()) {
            propositionRv.setVisible(false)
            propositionTitleTv.setVisible(false)
        } else {
            val adapter = ProposeProductAdapter(menuController)

            // Builds a horizontal list with spacing applied through an item decoration.
            propositionRv.run {
                setHasFixedSize(true)
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                this.adapter = adapter

                val itemSpacing = resources.getDimension(R.dimen.proposition_recycler_item_margin).toInt()
                addItemDecoration(StartEndSpacesItemDecoration(itemSpacing))
            }

            // Products of the set take precedence over additional products
            val selectedArray = if (aggregates.isEmptyOrNullCollection()) alsoPurchasedRecommendations else aggregates
            adapter.addAll(selectedArray)
        }
    }

    // Marks the selected dimension as picked and counts it into the cart quantity
    private fun prepareProductForCart(): Boolean {
        // An out-of-stock selection clears pickedDimension and returns false, so every caller
        // skips adding to the cart or navigating.
        if (isDimensionOutOfStock()) {
            showToast(context!!, R.string.OUT_OF_STOCK, ToastType.ERROR, 0)
            productModel.pickedDimension = null
            return false
        } else if (productModel.hasAnyDimension) {
            // Each successful call increments the selected dimension's count again (for example, 2
            // becomes 3); the !! throws if no dimension is selected.
            val dimension = itemPickerView.selectedDimension
            dimension!!.quantityInCart = dimension.quantityInCart + 1
            productModel.pickedDimension = dimension
        }
        return true
    }

    private fun isDimensionOutOfStock(): Boolean {
        if (productModel.hasAnyDimension) {
            val selectedDimension = itemPickerView.selectedDimension
            if (selectedDimension.isOutOfStock()) {
                return true
            }
        }
        return false
    }

    private fun initAddToCartUi() {
        initOutOfStock()
        initAddToCartButton()
    }

    private fun currentFormattedPrice(): String {
        // The picked dimension's price is used only when the product is in stock, has dimensions
        // and every option is chosen; otherwise the product's own price is used. Chat and share
        // text both use this value.
        return if (!productModel.isOutOfStock() && dimensionsExists() && itemPickerView.isAllOptionsSelected()) {
            val currency = menuController.currency
            formatPrice(currency, productModel.pickedDimension as Discountable)
        } else {
            val currency = menuController.currency
            formatPrice(currency, productModel)
        }
    }

    private fun initOutOfStock() {
        outOfStockTv.setVisible(isOutOfStock)
        itemPickerView.setVisible(isPickerVisible())
    }

    protected abstract fun isPickerVisible(): Boolean

    private fun initAddToCartButton() {
        // Add to cart is offered only when prices are shown, the product is in stock and the shop
        // is not in catalog mode.
        if (isPriceHidden || isOutOfStock || isShopAsCatalog) {
            addToCartBtn.setVisible(false)
        } else {
            addToCartBtn.setVisible(true)
            addToCartBtn.setOnClickListener(onAddToCartClickListener)
        }
    }

    private fun dimensionsExists() = productModel.hasAnyDimension

    // All dimension options have to be chosen before the product can be added
    private val onAddToCartClickListener = View.OnClickListener { view ->
        preventMultipleClick(view)
        // Products with components go to component selection first; everything else opens the
        // shopping dialog.
        if (!productModel.hasAnyDimension || itemPickerView.isAllOptionsSelected()) {
            if (productModel.hasComponents) {
                goToIngredients()
            } else {
                showShoppingPopup()
            }
        } else {
            showErrorToast(context!!, R.string.CHOOSE_CHARACTERISTIC)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Timber.d("onRequestPermissionsResult, requestCode[$requestCode]")
        shareHelper?.onRequestPermissionsResult(requestCode, grantResults)
    }

    private fun onChatClicked() {
        // The message is built before the account check, and the chat opens only for an existing
        // account.
        val initialMessage = ProductChatMessageBuilder.build(context!!, productModel, currentFormattedPrice())
        val navigationController = menuController.navigationController
        if (menuController.accountManager.isAccountExist) {
            navigationController.goAdminChatRoom(initialMessage)
        } else {
            navigationController.goLoginSignIn()
        }
    }

    private fun onShareClicked() {
        Timber.d("onShareClicked")
        preventMultipleClick(shareFab)
        val appSettings = menuController.appConfigStorage.appSettings
        val shareText = ShareMessageBuilder.createShareProductMessage(context!!, appSettings.shareConfig, productModel, currentFormattedPrice())
        val appBrand = menuController.appConfigStorage.appBrand
        // Each click creates a new ShareHelper and replaces the reference that onPause and
        // permission results use.
        shareHelper = ShareHelper(this, shareText, null, null, appBrand)
        shareHelper?.share()
    }

    private fun onWishListClicked() {
        Timber.d("onWishListClicked")
        preventMultipleClick(wishFab)
        // The state is read before toggling, so a product that was wished gets a remove request.
        // The UI toggles before the presenter answers.
        val isWished = productModel.isWished
        toggleWishListButton()
        val productId = productModel.id
        if (isWished) {
            basePresenter.requestRemoveFromWishList(productId)
        } else {
            basePresenter.requestAddToWishList(productId)
        }
    }

    override fun showErrorToast(errorId: Int?, errorMsg: String?) {
        Timber.d("showErrorToast")
        showErrorToast(context!!, errorId, errorMsg)
    }

    override fun toggleWishListButton() {
        Timber.d("toggleWishListButton")
        productModel.isWished = !productModel.isWished
        setWishButton(productModel.isWished)
        // Posted as sticky so subscribers that register later still receive the latest wish state.
        EventBus.getDefault().postSticky(WishButtonClickedEvent(productModel))
    }

    /**
     * Final, so subclasses extend onProductReceived instead. The cart is synchronized before the
     * model is stored and rendered, and the lazy isOutOfStock is first read inside
     * initAddToCartUi.
     */
    final override fun onProductInfoReceived(product: ProductModel) {
        isDataLoaded = true
        productCartManager.synchronizeProductWithCart(product)
        productModel = product
        productModel.setupComponentFreeStatus()
        shareFab.setVisible(true)
        onProductReceived()
        initAddToCartUi()
        setTitle(product.name)
        // Without dimensions, or when out of stock, the price comes straight from the product;
        // otherwise it waits for onGetDimensionsSuccess.
        if (!productModel.hasAnyDimension || product.isOutOfStock()) {
            itemPickerView.setVisible(false)
            initPriceProductDetails(isPriceHidden, productModel, menuController,
                    productPriceTv, oldPriceTv)
        }
    }

    override fun onGetDimensionsSuccess(dimensionsModels: List<DimensionsModel>) {
        Timber.d("onGetDimensionsSuccess")
        // For an out-of-stock product the picker is never initialised and no dimension is picked.
        if (isOutOfStock) {
            return
        }
        // The first available dimension is preselected, stored as picked, and its price is shown.
        val selectedDimension = productModel.firstAvailableDimension()
        itemPickerView.initPicker(productModel, dimensionsModels, this)
        itemPickerView.updateAvailableValue(selectedDimension?.options)
        productModel.pickedDimension = selectedDimension
        initPriceProductDetails(isPriceHidden, productModel, menuController,
                selectedDimension, productPriceTv, oldPriceTv)
    }

    private fun setWishButton(isWished: Boolean) {
        wishFab.setImageDrawable(if (isWished) wishPressedIcon else wishIcon)
    }

    override fun onPhotoClicked(sharedImage: ImageView, position: Int) {
        Timber.d("onPhotoClicked, position $position")
        val shopTemplate = menuController.shopTemplate
        val intent = shopTemplate.createFullscreenImageGalleryIntent(context!!,
                productModel.files, position)
        startActivityForResult(intent, FULLSCREEN_IMAGE_GALLERY_REQUEST_CODE,
                BaseFullscreenImageGalleryActivity.createActivityOptions(sharedImage))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only successful gallery results are handled; a missing position extra becomes 0.
        if (requestCode == FULLSCREEN_IMAGE_GALLERY_REQUEST_CODE
                && resultCode == Activity.RESULT_OK) {
            setCurrentItem(data!!.getIntExtra("POSITION_EXTRA", 0))
        }
    }

    protected abstract fun setCurrentItem(position: Int)
    protected abstract fun setTitle(title: String)

    override fun updatePrice(selectedDimension: Dimension?) {
        initPriceProductDetails(isPriceHidden, productModel, menuController,
                selectedDimension, productPriceTv, oldPriceTv)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGoShopCategoriesEvent(event: GoToShopCategoriesEvent) {
        // Adds the product only if prepareProductForCart succeeds, then resets to the home page
        // before opening the shop category.
        if (prepareProductForCart()) {
            productCartManager.addProduct(productModel)
            val navigationController = menuController.navigationController
            navigationController.goHomePage()
            navigationController.goShopCategory()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGoToCartEvent(event: GoToCartEvent) {
        // Same flow as the category event, but it ends on the cart screen.
        if (prepareProductForCart()) {
            productCartManager.addProduct(productModel)
            val navigationController = menuController.navigationController
            navigationController.goHomePage()
            navigationController.goMyCart()
        }
    }

    private fun showShoppingPopup() {
        // The dialog is attached through the child fragment manager, so it belongs to this
        // fragment.
        menuController.shopTemplate.createShoppingDialogFragment().show(childFragmentManager, BaseShoppingDialogFragment.TAG)
    }

    protected fun goToIngredients() {
        Timber.d("mOnAddToCartListener onClick")
        // A failed preparation, such as an out-of-stock dimension, stops the navigation to
        // sub-products.
        if (prepareProductForCart()) {
            val navigationController = menuController.navigationController
            navigationController.goSubProducts(productModel)
        }
    }

    /**
     * Builds the arguments that onViewCreated reads back under PRODUCT_ID_EXTRA.
     */
    protected fun getArgumentsBundle(productId: Int): Bundle {
        val bundle = Bundle()
        bundle.putInt(PRODUCT_ID_EXTRA, productId)
        return bundle
    }
}
