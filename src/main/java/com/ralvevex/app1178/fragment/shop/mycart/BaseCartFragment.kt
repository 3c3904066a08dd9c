/*
 * Shows the shopping cart as a list of products with a line giving the item count and total price,
 * for subclasses that supply the layout, the title and the empty-state display. onCreate stores
 * the hosting activity as the menu controller. onViewCreated then reads the cart list from its
 * product cart manager once, hands it to a CartProductAdapter and sets the first total. The
 * adapter's callback and the component-removed event both run update, which redraws the empty
 * state, the total and the rows from that same list. Wish-button events flip the local flags and
 * then ask the presenter to add or remove the product.
 */
package com.ralvevex.app1178.fragment.shop.mycart

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.annotation.DimenRes
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuActivity
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.base.fragment.BaseFragment
import com.ralvevex.app1178.base.fragment.BasePresenter
import com.ralvevex.app1178.model.eventbus.shop.CartComponentRemovedEvent
import com.ralvevex.app1178.model.eventbus.shop.WishButtonClickedEvent
import com.ralvevex.app1178.model.shop.productdetails.product.ProductModel
import com.ralvevex.app1178.recycler.adapter.shop.cart.CartProductAdapter
import com.ralvevex.app1178.recycler.decoration.SpaceAfterItemsDecoration
import com.ralvevex.app1178.util.extension.android.view
import com.ralvevex.app1178.util.formatPrice
import com.ralvevex.app1178.util.toast.showErrorToast
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

abstract class BaseCartFragment : BaseFragment(), CartContract.View {
    private val recycler: RecyclerView by view(R.id.my_cart_recycler)
    private val totalPriceView: TextView by view(R.id.total_price)
    protected val checkout: Button by view(R.id.checkout)
    private val continueShoppingBtn: Button by view(R.id.continue_shopping_btn)

    /**
     * Set in onCreate, before onViewCreated reads the cart manager, shop template and navigation
     * from it.
     */
    protected lateinit var menuController: MenuController
    private lateinit var presenter: CartContract.Presenter
    /**
     * Read once per view creation, so later refreshes show changes only if the cart manager
     * mutates this same list in place.
     */
    private lateinit var cart: List<ProductModel>
    private lateinit var recyclerAdapter: CartProductAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // The hosting activity must be a MenuActivity, otherwise this cast throws
        // ClassCastException.
        menuController = activity as MenuActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(getLayoutId(), container, false)
    }

    @LayoutRes
    protected abstract fun getLayoutId(): Int

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        Timber.d("onViewCreated")
        presenter = CartPresenter(this, menuController)
        cart = menuController.productCartManager.cart()
        Timber.d("onViewCreated, cart %s", cart)
        // Removing the item animator makes the frequent notifyDataSetChanged calls redraw rows
        // without change animations.
        recycler.itemAnimator = null
        val shopTemplate = menuController.shopTemplate
        shopTemplate.initCartCheckoutButton(activity!!, checkout, menuController)
        shopTemplate.initCartEmptyLayout(activity!!, continueShoppingBtn, menuController)
        checkout.setOnClickListener { menuController.navigationController.goFinalize() }
        continueShoppingBtn.setOnClickListener { menuController.navigationController.goShopCategory() }
        initRecycler()
        setTotalPrice()
    }

    private fun initRecycler() {
        recyclerAdapter = CartProductAdapter(cart, menuController, { this.update() })
        recycler.adapter = recyclerAdapter
        recycler.layoutManager = LinearLayoutManager(recycler.context)
        // getDimension returns pixels as a Float, which is truncated to whole pixels for the
        // decoration.
        val spaceDecoration = SpaceAfterItemsDecoration(recycler.resources.getDimension(getBottomPaddingRes()).toInt())
        recycler.addItemDecoration(spaceDecoration)
    }

    @DimenRes
    protected open fun getBottomPaddingRes(): Int {
        return R.dimen.cart_recycler_item_bottom_space
    }

    override fun onStart() {
        super.onStart()
        // Registration in onStart is paired with unregister in onStop, so events posted while the
        // fragment is stopped are not received here.
        EventBus.getDefault().register(this)
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // Runs on every resume as well, so a cart emptied elsewhere still switches to the empty
        // view when the user returns.
        showEmptyIfNeed()
        setTitle(getString(R.string.MY_CART))
    }

    protected abstract fun setTitle(title: String)

    override fun getPresenter(): BasePresenter = presenter

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun isDrawerEnabled(): Boolean {
        return false
    }

    private fun showEmptyIfNeed() {
        if (cart.isEmpty()) {
            Timber.d("showEmptyIfNeed, cart is empty")
            showEmptyView()
        }
    }

    protected abstract fun showEmptyView()

    override fun onPrepareOptionsMenu(menu: Menu) {
        Timber.d("onPrepareOptionsMenu")
        // Hides the activity's own menu group while the cart is shown.
        menu!!.setGroupVisible(R.id.group_menu_activity, false)
    }

    /**
     * Refresh hook passed to the adapter and run after component removal. It re-checks emptiness
     * before recomputing the total and rebinding every row.
     */
    fun update() {
        showEmptyIfNeed()
        setTotalPrice()
        recyclerAdapter.notifyDataSetChanged()
    }

    private fun setTotalPrice() {
        val cartSize = cart.size
        // The format string receives the count, the plural word for that count and the formatted
        // sum. For example, two products with totals 3.5 and 6.0 give "2", the plural form for
        // quantity 2, and 9.5 formatted in the current currency.
        totalPriceView.text = String.format(
            getString(R.string.TOTAL_PRODUCT_PRICE),
            cartSize.toString(),
            resources.getQuantityString(R.plurals.ITEM, cartSize),
            formatPrice(menuController.currency, calcTotalPrice())
        )
    }

    private fun calcTotalPrice(): Double {
        var totalPrice = 0.0
        for (product in cart) {
            // Each product computes its own total for the active currency's id, and those totals
            // are summed here.
            totalPrice += product.totalPrice(menuController.currency.id)
        }
        return totalPrice
    }

    override fun showErrorToast(errorId: Int?, errorMsg: String?) {
        Timber.d("showErrorToast")
        showErrorToast(
            context!!,
            errorId,
            errorMsg
        )
    }

    override fun toggleWishListButton(productId: Int) {
        // Every cart entry with this id is flipped, so duplicate entries of one product stay in
        // step.
        cart.filter { p -> p.id == productId }
            .forEach { p -> p.setWished(!p.isWished) }
        recyclerAdapter.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Suppress("UNUSED")
    fun onWishClickedEventReceived(event: WishButtonClickedEvent) {
        Timber.d("onWishClickedEventReceived")
        val productModel = event.product
        // Captured before the loop: if the event's product is one of the cart entries, reading its
        // flag afterwards would return the already flipped value.
        val wished = productModel.isWished
        cart.filter { p -> p.id == productModel.id }
            .forEach { p -> p.setWished(!wished) }
        recyclerAdapter.notifyDataSetChanged()
        // A product that was wished before the click is removed from the wish list, otherwise it
        // is added. The local flag has already been flipped, before the request is made.
        if (wished) {
            presenter.requestRemoveFromWishList(productModel.id)
        } else {
            presenter.requestAddToWishList(productModel.id)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Suppress("UNUSED")
    fun onCartSubProductRemovedEventReceived(event: CartComponentRemovedEvent) {
        // Both event fields are force-unwrapped, so an event missing either one throws before the
        // cart is touched.
        menuController.productCartManager.removeComponent(event.product!!, event.component!!)
        update()
    }

    companion object {
        val TAG: String = BaseCartFragment::class.java.simpleName
    }
}
