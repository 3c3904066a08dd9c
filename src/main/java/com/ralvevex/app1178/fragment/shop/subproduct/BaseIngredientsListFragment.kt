/*
 * Lists a product's sub-products (ingredients), shows how many free components are left, and adds
 * the product to the cart when the user leaves for the categories or the cart. Subclasses supply
 * the layout, the options menu and how the toolbar title is shown. The base class reads the
 * ProductModel from the arguments in onViewCreated, builds the adapter and then the free counter.
 * The product and adapter set there are used by every later step. EventBus handlers are live only
 * between onStart and onStop, and all three that add the product first fill in the picked
 * sub-products.
 */
package com.ralvevex.app1178.fragment.shop.subproduct

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.annotation.MenuRes
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuActivity
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app1178.fragment.shop.shoppingdialog.BaseShoppingDialogFragment
import com.ralvevex.app1178.model.eventbus.shop.FinishAddProductEvent
import com.ralvevex.app1178.model.eventbus.shop.GoToShopCategoriesEvent
import com.ralvevex.app1178.model.eventbus.shop.UpdateFreeCounterEvent
import com.ralvevex.app1178.model.shop.GoToCartEvent
import com.ralvevex.app1178.model.shop.productdetails.product.ProductModel
import com.ralvevex.app1178.model.shop.productdetails.product.availableFreeComponents
import com.ralvevex.app1178.model.shop.productdetails.product.fillPickedSubProducts
import com.ralvevex.app1178.recycler.OnUpdateListener
import com.ralvevex.app1178.recycler.adapter.shop.SubProductAdapter
import com.ralvevex.app1178.recycler.decoration.SpaceAfterItemsDecoration
import com.ralvevex.app1178.util.preventMultipleClick
import com.ralvevex.app1178.util.extension.android.setVisible
import com.ralvevex.app1178.util.extension.android.view

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

/**
 * Subclasses must give a layout holding free_counter_text, sub_product_recycler and
 * add_to_cart_btn, because the view delegates below look up those ids.
 */
abstract class BaseIngredientsListFragment : Fragment(), View.OnClickListener, OnUpdateListener, OnDrawerOptionEnabled {

    /**
     * Set in onCreate by casting the host activity, so this fragment only works inside a
     * MenuActivity; any other host throws ClassCastException.
     */
    protected lateinit var menuController: MenuController
    /**
     * Assigned in onViewCreated; event handlers and menu callbacks depend on it being set by then.
     */
    private lateinit var product: ProductModel
    private lateinit var recyclerAdapter: SubProductAdapter
    private val freeCounterTv: TextView by view(R.id.free_counter_text)
    private val recycler: RecyclerView by view(R.id.sub_product_recycler)
    protected val addToCartBtn: Button by view(R.id.add_to_cart_btn)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed so onCreateOptionsMenu and onPrepareOptionsMenu run and the cart counter appears
        // in the menu.
        setHasOptionsMenu(true)
        menuController = activity as MenuActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        // The product must come from getArgumentsBundle under the same key; a fragment built
        // without those arguments throws here instead of showing an empty list.
        product = arguments?.getParcelable<ProductModel>(PRODUCT_EXTRA)
                ?: throw TypeCastException("null cannot be cast to non-null type com.ralvevex.app1178.model.shop.productdetails.product.ProductModel")
        // Must run before updateSubCategoryFreeCounter, which writes the free state into
        // recyclerAdapter.
        initRecycler()

        val appSettings = menuController.appConfigStorage.appSettings
        // The button is only hidden, and its click listener is still attached below.
        if (appSettings.isPricesHidden || appSettings.isShopAsCatalog) {
            addToCartBtn.setVisible(false)
        }

        addToCartBtn.setOnClickListener(this)
        updateSubCategoryFreeCounter()
    }

    override fun onStart() {
        super.onStart()
        // Registering here and unregistering in onStop means navigation and counter events are
        // handled only while the fragment is started.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    private fun initRecycler() {
        recyclerAdapter = SubProductAdapter(product, menuController)
        recycler.adapter = recyclerAdapter
        recycler.layoutManager = LinearLayoutManager(recycler.context)
        val decoration = createIngredientItemDecoration()
        // A subclass can override createIngredientItemDecoration to return null and get no item
        // spacing.
        if (decoration != null)
            recycler.addItemDecoration(decoration)
    }

    protected open fun createIngredientItemDecoration(): RecyclerView.ItemDecoration? {
        // The dimension is truncated to whole pixels, for example 12.7 becomes 12.
        return SpaceAfterItemsDecoration(
                resources.getDimension(R.dimen.cart_recycler_item_bottom_space)
                .toInt())
    }

    private fun updateSubCategoryFreeCounter() {
        Timber.d("updateSubCategoryFreeCounter")

        // For example, with numberOfFreeComponents 3 and 2 left, the counter shows 2 and the
        // adapter gets true; with 0 left the counter is hidden and the adapter gets false.
        val availableFreeComponents = product.availableFreeComponents()
        freeCounterTv.text = getFreeCounterText(availableFreeComponents)
        freeCounterTv.setVisible(availableFreeComponents > 0)

        // Sub products are free only while some of the product's free components are still left
        recyclerAdapter.updateSubProductFreeState(
                availableFreeComponents > 0 && availableFreeComponents <= product.numberOfFreeComponents)
    }

    /**
     * Subclasses can override this to change the counter wording; the default formats the count
     * into the SUB_PRODUCT_FREE_COUNTER string.
     */
    protected open fun getFreeCounterText(count: Int): CharSequence {
        return getString(R.string.SUB_PRODUCT_FREE_COUNTER, count)
    }

    @LayoutRes
    protected abstract fun getLayoutId(): Int

    @MenuRes
    protected abstract fun getMenuLayoutId(): Int

    protected abstract fun setToolbarTitle(title: String)

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // Set on every resume, so the title comes back after returning from another screen.
        setToolbarTitle(getString(R.string.INGREDIENTS))
    }

    override fun update() {
        Timber.d("onActionButtonClicked")
        // The refresh is posted to the recycler's message queue instead of running inside this
        // callback.
        recycler.post { recyclerAdapter.notifyDataSetChanged() }
    }

    override fun onClick(v: View) {
        Timber.d("onClick")
        preventMultipleClick(v)
        // Shown through childFragmentManager, so the dialog belongs to this fragment rather than
        // the activity.
        menuController.shopTemplate.createShoppingDialogFragment()
                .show(childFragmentManager, BaseShoppingDialogFragment.TAG)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGoShopCategoriesEvent(event: GoToShopCategoriesEvent) {
        // The product goes into the cart before navigating, then the home page is opened before
        // the shop category.
        performAddProduct()
        with(menuController.navigationController) {
            goHomePage()
            goShopCategory()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGoToCartEvent(event: GoToCartEvent) {
        performAddProduct()
        with(menuController.navigationController) {
            goHomePage()
            goMyCart()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateFreeCounterEvent(event: UpdateFreeCounterEvent) {
        updateSubCategoryFreeCounter()
    }

    override fun isDrawerEnabled(): Boolean {
        return false
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun finishAddProductEvent(event: FinishAddProductEvent) {
        // Adds the product without navigating anywhere.
        performAddProduct()
    }

    private fun performAddProduct() {
        // Picked sub-products are written into the product before it is added, so the cart
        // receives the current selection; each event that calls this adds the product once more.
        product.fillPickedSubProducts()
        menuController.productCartManager.addProduct(product)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Refreshes the cart count shown in the menu each time the menu is prepared.
        menuController.productCartManager.updateCounter(menu!!, menuController)
        super.onPrepareOptionsMenu(menu)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater!!.inflate(getMenuLayoutId(), menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Writes the product under the same key that onViewCreated reads.
     */
    protected fun getArgumentsBundle(productModel: ProductModel) : Bundle {
        val args = Bundle()
        args.putParcelable(PRODUCT_EXTRA, productModel)
        return args
    }

    companion object {
        private const val PRODUCT_EXTRA = "PRODUCT_EXTRA"
    }
}
