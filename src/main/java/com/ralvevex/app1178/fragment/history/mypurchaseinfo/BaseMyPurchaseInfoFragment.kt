/*
 * Shows one purchase in detail: its id, order date, product rows, shipping, discount and total
 * price. The purchase id travels in the fragment arguments built by getArgumentsBundle.
 * onViewCreated reads that id, runs the subclass toolbar setup and the recycler setup, then builds
 * the presenter from the host MenuController's repository and requests the purchase. Both the
 * success callback and the error callback switch the ViewFlipper to its content child. Subclasses
 * supply the layout, divider drawable, toolbar handling, string resources and the shipping and
 * discount text.
 */
package com.ralvevex.app1178.fragment.history.mypurchaseinfo

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.annotation.CallSuper
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.base.fragment.BaseFragment
import com.ralvevex.app1178.model.settings.Currency
import com.ralvevex.app1178.model.shop.purchase.purchasemodel.PurchaseModel
import com.ralvevex.app1178.recycler.adapter.profile.MyPurchaseInfoProductAdapter
import com.ralvevex.app1178.recycler.decoration.LineDividerItemDecorator
import com.ralvevex.app1178.util.formatPrice
import com.ralvevex.app1178.util.getDefaultDate
import com.ralvevex.app1178.util.extension.android.setVisible
import com.ralvevex.app1178.util.extension.android.view
import com.ralvevex.app1178.util.toast.showErrorToast
import timber.log.Timber

abstract class BaseMyPurchaseInfoFragment : BaseFragment(), BaseMyPurchaseInfoContract.View {

    /**
     * Protected so that subclasses can configure it in initToolbar and setToolbarTitle.
     */
    protected val toolbar: Toolbar by view(R.id.toolbar)

    private val purchaseId: TextView by view(R.id.purchase_id)

    private val purchaseDate: TextView by view(R.id.purchase_date)

    private val recycler: RecyclerView by view(R.id.purchase_recycler)

    private val totalPrice: TextView by view(R.id.purchase_total_price)

    private val shippingPrice: TextView by view(R.id.shipping_price)

    private val discountAmount: TextView by view(R.id.discount_amount)

    /**
     * Switched to CONTENT_CHILD once a purchase or an error arrives. Which child shows before that
     * depends on the subclass layout.
     */
    private val viewFlipper: ViewFlipper by view(R.id.view_flipper)


    protected lateinit var menuController: MenuController
    private lateinit var presenter: BaseMyPurchaseInfoContract.Presenter
    private lateinit var recyclerAdapter: MyPurchaseInfoProductAdapter

    override fun getPresenter(): BaseMyPurchaseInfoContract.Presenter = presenter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.menuController = context as MenuController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(getLayoutId(), container, false)!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        // arguments!! throws if the fragment was created without a bundle. A bundle lacking the
        // key yields 0 from getInt, and 0 is then requested as the id.
        val purchaseId = arguments!!.getInt(PURCHASE_ID_EXTRA)
        initToolbar()
        // The recycler and its adapter must be ready before the request below, because
        // onPurchaseReceived reaches recyclerAdapter through initContent.
        initRecycler()

        val myAccountRepository = this.menuController.myAccountRepository
        presenter = BaseMyPurchaseInfoPresenter(this, myAccountRepository)
        presenter.requestPurchaseProduct(purchaseId)
    }

    /**
     * Returns the recycler it configured; onViewCreated ignores the return value.
     */
    private fun initRecycler(): RecyclerView {
        val recycler = this.recycler
        val context = recycler.context
        recycler.layoutManager = LinearLayoutManager(context)
        val dividerDrawable = ContextCompat.getDrawable(context!!, getDrawableDividerId())
        recycler.addItemDecoration(LineDividerItemDecorator(dividerDrawable))
        recyclerAdapter = MyPurchaseInfoProductAdapter(menuController)
        recycler.adapter = recyclerAdapter
        return recycler
    }

    @LayoutRes
    protected abstract fun getLayoutId(): Int
    protected abstract fun initToolbar()
    @DrawableRes
    protected abstract fun getDrawableDividerId(): Int

    @CallSuper
    protected open fun initContent(model: PurchaseModel) {
        recycler.setVisible(true)
        purchaseId.text = getString(getOrderIdStringRes(), model.id)
        purchaseDate.text = getString(getOrderDateStringRes(), getDefaultDate(model.orderedDate))
        recyclerAdapter.setModelList(model.products)
        val currency = model.currency
        // Shipping and discount text come from the subclass, while the total is always built here
        // by formatPrice with the purchase's own currency.
        shippingPrice.text = getShipmentPrice(model, currency)
        discountAmount.text = getDiscountAmount(model, currency)
        totalPrice.text = formatPrice(currency, model.price)
    }

    @StringRes
    protected abstract fun getOrderDateStringRes(): Int

    @StringRes
    protected abstract fun getOrderIdStringRes(): Int

    protected abstract fun getShipmentPrice(model: PurchaseModel, currency: Currency): String

    protected abstract fun getDiscountAmount(model: PurchaseModel, currency: Currency): String

    protected abstract fun setToolbarTitle(title: String?)

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // The title is reapplied on every resume, so it is restored whenever the screen returns to
        // the foreground.
        setToolbarTitle(getString(R.string.YOUR_PURCHASE_TITLE))
    }

    override fun showErrorToast(@StringRes errorId: Int?, errorMsg: String?) {
        // The flipper moves to the content child even on error, so it does not stay on its earlier
        // child. context!! throws if the fragment is detached when the error arrives.
        viewFlipper.displayedChild = CONTENT_CHILD
        showErrorToast(context!!, errorId, errorMsg)
    }

    override fun onPurchaseReceived(model: PurchaseModel) {
        viewFlipper.displayedChild = CONTENT_CHILD
        initContent(model)
    }


    /**
     * Reports false for OnDrawerOptionEnabled on every purchase detail screen.
     */
    override fun isDrawerEnabled() = false


    companion object {
        /**
         * Index of the content view among viewFlipper's children, used by both callbacks.
         */
        private const val CONTENT_CHILD = 1

        val TAG = BaseMyPurchaseInfoFragment::class.java.simpleName

        /**
         * A single key shared by getArgumentsBundle for writing and onViewCreated for reading.
         */
        protected const val PURCHASE_ID_EXTRA = "PURCHASE_ID_EXTRA"

        /**
         * For example, getArgumentsBundle(42) stores 42 under PURCHASE_ID_EXTRA, and onViewCreated
         * then reads 42 and requests purchase 42.
         */
        fun getArgumentsBundle(purchaseId: Int): Bundle {
            val bundle = Bundle()
            bundle.putInt(PURCHASE_ID_EXTRA, purchaseId)
            return bundle
        }
    }
}
