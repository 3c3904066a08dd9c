/*
 * Runs a checkout screen for the cart passed in its arguments. It prefills contact fields from the
 * stored account, lets the user pick store pickup or home delivery with a delivery provider, and
 * cash or card with a payment provider. It applies coupons and shows subtotal, delivery, discount
 * and total. Click handlers change shared fields such as deliveryType, paymentType,
 * selectedDeliveryProvider, shippingPrice and valueDiscount, and initPrice recomputes every price
 * label from them. The confirm button validates input, builds a purchase request and hands it to
 * FinalizePurchasePresenter, whose results return through the FinalizePurchaseContract.View
 * callbacks and EventBus events received between onResume and onPause.
 */
package com.ralvevex.app1178.fragment.shop.finalize

import android.animation.LayoutTransition
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuActivity
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.activity.menu.PaymentCompletionHelper
import com.ralvevex.app1178.base.fragment.BaseFragment
import com.ralvevex.app1178.component.AccountManager
import com.ralvevex.app1178.fragment.account.logindialog.BaseLoginDialogFragment
import com.ralvevex.app1178.fragment.account.personalinfosetter.PersonalInfoSetterDialogFragment
import com.ralvevex.app1178.fragment.shop.finalize.deliveryprovider.DeliveryProviderDialogFragment
import com.ralvevex.app1178.model.account.AccountAddress
import com.ralvevex.app1178.model.eventbus.login.LogInEvent
import com.ralvevex.app1178.model.eventbus.shop.DismissDialogEvent
import com.ralvevex.app1178.model.eventbus.shop.FinalizePurchaseEvent
import com.ralvevex.app1178.model.feedback.feedbackmodel.FeedbackModel
import com.ralvevex.app1178.model.feedback.feedbackmodel.FeedbackShowPlace
import com.ralvevex.app1178.model.feedback.feedbackmodel.FeedbackTarget
import com.ralvevex.app1178.model.settings.AppSettings
import com.ralvevex.app1178.model.settings.deliveryprovider.DeliveryProvider
import com.ralvevex.app1178.model.settings.deliveryprovider.minPriceForFreeShipping
import com.ralvevex.app1178.model.settings.deliveryprovider.shippingPrice
import com.ralvevex.app1178.model.shop.coupon.CouponModel
import com.ralvevex.app1178.model.shop.coupon.CouponType
import com.ralvevex.app1178.model.shop.coupon.DiscountedProductModel
import com.ralvevex.app1178.model.shop.productdetails.product.ProductModel
import com.ralvevex.app1178.model.shop.purchase.PurchaseRequestBuilder
import com.ralvevex.app1178.model.shop.purchase.PurchaseResponse
import com.ralvevex.app1178.model.shop.purchase.purchasedelivery.DeliveryInfo
import com.ralvevex.app1178.model.shop.purchase.purchasedelivery.DeliveryType
import com.ralvevex.app1178.model.shop.purchase.purchasedelivery.PurchaseDelivery
import com.ralvevex.app1178.model.shop.purchase.purchaserequestmodel.PurchasePaymentType
import com.ralvevex.app1178.model.tool.isOpenNow
import com.ralvevex.app1178.recycler.adapter.payment.ShopPaymentTypeAdapter
import com.ralvevex.app1178.recycler.adapter.shop.DiscountedProductRecyclerAdapter
import com.ralvevex.app1178.util.PendingUIExecutor
import com.ralvevex.app1178.util.setTermsAndPrivacySpannable
import com.ralvevex.app1178.util.showFeedbackPopup
import com.ralvevex.app1178.util.getCountryName
import com.ralvevex.app1178.util.getUserCountry
import com.ralvevex.app1178.util.formatPrice
import com.ralvevex.app1178.util.formatDiscountedPrice
import com.ralvevex.app1178.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app1178.util.extension.android.activity
import com.ralvevex.app1178.util.extension.android.hideKeyboard
import com.ralvevex.app1178.util.extension.android.optionalView
import com.ralvevex.app1178.util.extension.android.setVisible
import com.ralvevex.app1178.util.extension.android.trimmedText
import com.ralvevex.app1178.util.extension.android.view
import com.ralvevex.app1178.util.toast.showErrorToast
import com.ralvevex.app1178.util.toast.showToast
import com.ralvevex.app1178.util.toast.ToastType
import com.ralvevex.app1178.util.validation.CellPhoneValidator
import com.ralvevex.app1178.util.validation.EmailValidator
import com.ralvevex.app1178.util.validation.EmptyEditTextValidator
import com.ralvevex.app1178.util.validation.NotSelectedCheckboxValidator
import com.ralvevex.app1178.util.validation.ValidationHelper
import com.ralvevex.app1178.view.coupon.BaseCouponView
import com.ralvevex.app1178.view.deliveryaddress.BaseDeliveryAddressContainer
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

/**
 * Subclasses supply the layout, the terms text color, button selection styling, mandatory-field
 * marking and progress states. Delivery, payment, pricing, validation and purchase flow all live
 * here.
 */
abstract class BaseFinalizePurchaseFragment : BaseFragment(), FinalizePurchaseContract.View {

    /**
     * Set only in onRequestMakePurchaseSuccess and read by finishPurchase, so finishPurchase must
     * run only after a successful purchase response.
     */
    private lateinit var response : PurchaseResponse

    private lateinit var presenter: FinalizePurchasePresenter
    /**
     * Created anew on each valid confirm click. requestMakePurchase adds the payment type and
     * provider just before build, also when the purchase resumes from FinalizePurchaseEvent.
     */
    private lateinit var purchaseRequestBuilder: PurchaseRequestBuilder
    /**
     * Purchase error handling and purchase completion both go through runPending on this executor
     * instead of running directly in the callbacks.
     */
    private val afterMorphingExecutor = PendingUIExecutor(1100)

    protected lateinit var agreeTermsValidator: NotSelectedCheckboxValidator
    private lateinit var userInfoValidator: ValidationHelper

    /**
     * Filled by onRequestFeedbackQuestionsSuccess. The BEFORE set is shown as soon as questions
     * load, and the AFTER set is shown after a successful purchase, before the purchase is
     * finished.
     */
    private var afterFeedbackQuestions: FeedbackModel? = null
    private var beforeFeedbackQuestions: FeedbackModel? = null

    protected lateinit var menuController: MenuController
    private lateinit var appSettings: AppSettings
    private lateinit var accountManager: AccountManager

    private lateinit var logInDialogFragment: BaseLoginDialogFragment
    private lateinit var deliveryProviderDialogFragment: DeliveryProviderDialogFragment

    private lateinit var cart: List<ProductModel>

    /**
     * Refreshed in onCreate, onViewCreated and on login. It controls login-button visibility,
     * address prefilling and the contact-info check in confirmPurchase.
     */
    protected var isAccountExist: Boolean = false

    @LayoutRes
    protected abstract fun getLayoutId(): Int

    private var paymentType: PurchasePaymentType = PurchasePaymentType.NOT_SELECTED
    /**
     * Stays -1 until the provider list has an entry or the user taps one. confirmPurchase refuses
     * card payment while this is negative.
     */
    private var paymentProvider: Int = -1

    /**
     * Set by initDeliveryOptionsView and the two delivery buttons. isDeliverySelected compares
     * against DELIVERY only, so NOT_SELECTED prices and validates like pickup.
     */
    private var deliveryType: DeliveryType = DeliveryType.NOT_SELECTED

    protected val toolbar: Toolbar by view(R.id.toolbar)

    protected val rootLayout: LinearLayout by view(R.id.root_view_container)

    protected val logInBtn: Button by view(R.id.log_in_btn)

    protected val dividerAfterLogInBtn: View? by optionalView(R.id.dividerAfterLogInBtn)

    protected val phoneTv: TextView by view(R.id.phoneLabelTv)

    protected val phoneTil: TextInputLayout by view(R.id.phone_input_layout)

    protected val phone: TextView by view(R.id.phoneLabelTv)

    protected val phoneEt: TextInputEditText by view(R.id.phone_et)

    protected val firstNameTv: TextView by view(R.id.firstNameLabelTv)

    protected val firstNameTil: TextInputLayout by view(R.id.first_name_input_layout)

    protected val firstNameEt: TextInputEditText by view(R.id.first_name_et)

    protected val lastNameTv: TextView by view(R.id.lastNameLabelTv)

    protected val lastNameTil: TextInputLayout by view(R.id.last_name_input_layout)

    protected val lastNameEt: TextInputEditText by view(R.id.last_name_et)

    protected val emailTv: TextView by view(R.id.emailLabelTv)

    protected val emailTil: TextInputLayout by view(R.id.email_input_layout)

    protected val emailEt: TextInputEditText by view(R.id.email_et)

    private val deliveryMethodContainer: View by view(R.id.delivery_method_container)
    private val pickFromStoreBtn: Button by view(R.id.pick_from_store_btn)
    private val deliverToHomeBtn: Button by view(R.id.deliver_to_home_btn)

    private val payCashBtn: Button by view(R.id.pay_cash_btn)
    private val payCardBtn: Button by view(R.id.pay_card_btn)

    protected val rvPaymentTypes: RecyclerView by view(R.id.rv_payment_types)
    private val paymentTypeContainer: View by view(R.id.payment_type_container)

    private val commentEt: EditText by view(R.id.comment_et)

    private val subTotalPriceTv: TextView by view(R.id.subtotal_price_tv)

    private val deliveryTitleTv: TextView by view(R.id.delivery_title)
    private val deliveryPriceTv: TextView by view(R.id.deliveryPriceTv)

    private val discountTitleTv: TextView by view(R.id.discount_title_tv)
    private val discountPriceTv: TextView by view(R.id.discount_price_tv)
    private val discountedProductsRv: RecyclerView by view(R.id.discounted_product_list_recycler)

    private val totalPriceTv: TextView by view(R.id.total_price_tv)

    protected val couponView: BaseCouponView by view(R.id.coupon_view)

    protected val deliveryAddressContainer: BaseDeliveryAddressContainer by view(R.id.delivery_address_container)

    protected val createAccountCb: AppCompatCheckBox by view(R.id.create_account)

    protected val tvWithErrorMsg: TextView by view(R.id.tv_with_error_msg)

    protected val agreeWithTermsCb: AppCompatCheckBox by view(R.id.agree_with_terms_cb)

    protected val agreeWithTermsTv: TextView by view(R.id.agree_with_terms_tv)

    protected abstract val termsAndPrivacyTextColor: Int

    protected val confirmPurchaseBtn: View by view(R.id.checkout_btn)

    protected lateinit var providers: List<DeliveryProvider>
    /**
     * Total coupon discount in the current currency. 0.0 hides the discount rows in initPrice.
     */
    private var valueDiscount = 0.0
    protected var brandColor = -1


    /**
     * The host activity is cast to MenuActivity, so this fragment must be shown by that activity.
     * Settings, account manager and brand color are all read from it before any view work.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setHasOptionsMenu(true)
        menuController = activity as MenuActivity
        appSettings = menuController.appConfigStorage.appSettings
        accountManager = menuController.accountManager
        brandColor = menuController.brandColor
        isAccountExist = accountManager.isAccountExist()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        toolbar.title = getString(R.string.CHECK_OUT)
        // A missing argument gives an empty cart, which makes the subtotal 0.0.
        cart = arguments?.getParcelableArrayList<ProductModel>(CART_EXTRA) ?: ArrayList()
        presenter = FinalizePurchasePresenter(this, menuController)
        // The view is rebuilt when the screen comes back after a social sign-in from its dialog.
        isAccountExist = accountManager.isAccountExist()

        // Feedback questions are requested only for a signed-in account and only when the settings
        // enable purchase feedback.
        if (isAccountExist) {
            if (appSettings.hasPurchaseFeedback) {
                presenter.requestFeedbackQuestions(FeedbackTarget.PURCHASE)
            }
        }

        this.providers = menuController.appConfigStorage.deliveryProviders
        // The provider dialog reports the user's choice through onDeliveryChangedListener, which
        // stores the provider and reprices.
        deliveryProviderDialogFragment = DeliveryProviderDialogFragment.newInstance(this.providers as ArrayList<DeliveryProvider>, onDeliveryChangedListener)
        logInDialogFragment = menuController.shopTemplate.createLoginDialogFragment()

        // initValidators runs last. Its two lateinit validators are read by areAllFieldsValid, so
        // confirm clicks depend on this call having completed.
        initViews()
        initOnClickListeners()
        initValidators()
    }

    /**
     * initButtonsBackground runs before the delivery and payment setup because both of them call
     * the subclass hooks selectButton and unSelectButton. Delivery setup ends in initPrice, so the
     * price labels are filled here as well.
     */
    private fun initViews() {
        initProfileData()
        initViewsVisibility()
        initButtonsBackground()

        initDeliveryOptionsView()
        setMandatoryFields()
        initPaymentMethods()
        initPaymentProviderRecycler()

        setTermsAndPrivacySpannable(agreeWithTermsTv, fragmentManager!!, termsAndPrivacyTextColor)
        // Makes the root container animate size changes of its children, such as the address and
        // card-provider sections scaling in and out.
        rootLayout.layoutTransition.enableTransitionType(LayoutTransition.CHANGING)
    }

    private fun initViewsVisibility() {
        logInBtn.setVisible(!isAccountExist)
        dividerAfterLogInBtn?.setVisible(!isAccountExist)
        createAccountCb.setVisible(!isAccountExist)
    }

    /**
     * Example: pickup allowed, delivery enabled, two providers gives PICK_FROM_STORE, shows both
     * buttons, hides the address and prices with zero shipping. With pickup off, the same settings
     * give DELIVERY: the first provider is preselected and the provider dialog opens at once. With
     * neither option, the whole delivery section is hidden.
     */
    private fun initDeliveryOptionsView() {
        val isDeliverySettingAvailable = appSettings.isDeliveryPaymentAvailable
        // Home delivery needs both the setting and at least one configured provider.
        val isDeliveryAvailable = isDeliverySettingAvailable && providers.isNotEmpty()

        // Pickup wins as the default when both options are available.
        deliveryType = when {
            isPickFromStoreAvailable -> DeliveryType.PICK_FROM_STORE
            isDeliveryAvailable -> DeliveryType.DELIVERY
            else -> DeliveryType.NOT_SELECTED
        }

        deliveryMethodContainer.setVisible(isPickFromStoreAvailable || isDeliveryAvailable)
        animateDeliveryAddressVisibility()

        deliverToHomeBtn.setVisible(isDeliveryAvailable)
        pickFromStoreBtn.setVisible(isPickFromStoreAvailable)

        if (isDeliveryAvailable) {
            if (deliveryType == DeliveryType.NOT_SELECTED) {
                animateDeliveryAddressVisibility()
            }
            initDeliveryAddressContainer()

        }

        initDeliveryMethods()
    }

    /**
     * On show, the container is made visible before scaling up. On hide, it is made invisible only
     * after scaling down, so it stays visible while either animation runs.
     */
    private fun animateDeliveryAddressVisibility() {
        if (isDeliverySelected()) {
            deliveryAddressContainer.animate()
                .withStartAction { deliveryAddressContainer.setVisible(true) }
                .scaleX(1f)
                .scaleY(1f)
                .start()
        } else {
            deliveryAddressContainer.animate()
                .scaleX(0f)
                .scaleY(0f)
                .withEndAction { deliveryAddressContainer.setVisible(false) }
                .start()
        }
    }

    /**
     * Each call with delivery selected resets the provider to the first in the list and opens the
     * provider dialog. Tapping home delivery again therefore drops an earlier choice until the
     * dialog returns a new one.
     */
    private fun initDeliveryMethods() {
        updateDeliveryType()
        if (isDeliverySelected()) {
            selectedDeliveryProvider = providers.firstOrNull()
            onDeliveryClickListener()
        }
        initShippingPrice()
    }

    /**
     * The adapter calls the listener with the chosen provider's type value. The first configured
     * provider becomes the default. A null or empty list leaves paymentProvider at -1.
     */
    @CallSuper
    protected open fun initPaymentProviderRecycler() {
        rvPaymentTypes.setHasFixedSize(true)
        rvPaymentTypes.layoutManager = LinearLayoutManager(rvPaymentTypes.activity)
        val listener = { type: Int -> paymentProvider = type }
        val adapter = ShopPaymentTypeAdapter(menuController, listener)
        val paymentProviders = appSettings.paymentProviders.takeIfNotNullNorEmpty()
        paymentProviders?.run {
            adapter.addAll(this)
            paymentProvider = paymentProviders.first().type.value()
        }
        rvPaymentTypes.adapter = adapter
    }

    private fun initOnClickListeners() {
        logInBtn.setOnClickListener { onLoginClicked() }
        payCashBtn.setOnClickListener { onPayCashClicked() }
        payCardBtn.setOnClickListener { onPayCardClicked() }
        deliverToHomeBtn.setOnClickListener { onDeliveryHomeClicked() }
        pickFromStoreBtn.setOnClickListener { onPickFromStoreClicked() }
        confirmPurchaseBtn.setOnClickListener { onAddPaymentInfoClicked() }
        couponView.setOnButtonsClickListener(this)
        deliveryAddressContainer.setOnDeliveryClickListener(onDeliveryClickListener)
    }

    /**
     * Relies on restoreAccount returning an account whenever isAccountExist is true, because of
     * the non-null assertion.
     */
    private fun initProfileData() {
        if (accountManager.isAccountExist()) {
            val account = accountManager.restoreAccount()!!
            firstNameEt.setText(account.firstName)
            lastNameEt.setText(account.lastName)
            emailEt.setText(account.email)
            phoneEt.setText(account.phoneNumber)
        }
    }

    /**
     * Example: cash and card both available gives CASH, with the card button shown and the
     * provider list hidden. Only card gives CREDIT_CARD, with the list shown. Neither leaves
     * NOT_SELECTED, and updatePaymentType still highlights the cash button.
     */
    private fun initPaymentMethods() {
        if (appSettings.isCashPaymentAvailable) {
            payCashBtn.setVisible(true)
            paymentType = PurchasePaymentType.CASH
            hideCardPayments()
        }
        if (appSettings.isCreditCardPaymentAvailable) {
            // Card payment becomes the default only when cash payment is not available
            payCardBtn.setVisible(true)
            if (paymentType == PurchasePaymentType.NOT_SELECTED) {
                paymentType = PurchasePaymentType.CREDIT_CARD
                showCardPayments()
            }
        }

        updatePaymentType()
    }

    /**
     * Delivery pricing state: written by initShippingPrice and the free-shipping coupon, read by
     * initPrice.
     */
    private var selectedDeliveryProvider: DeliveryProvider? = null
    private var isMinimumPriceEnabled = false
    private var minPriceForFreeShipping = 0.0
    private var shippingPrice = 0.0

    /**
     * With a provider and delivery selected, loads that provider's free-shipping rule and price
     * for the current currency and shows its name in the address section. Without a provider,
     * shipping becomes 0.0. The result is always pushed to initPrice.
     */
    private fun initShippingPrice() {
        selectedDeliveryProvider?.let {
            if (isDeliverySelected()) {
                val currencyId = menuController.currency.id
                isMinimumPriceEnabled = it.isMinimumPriceEnabled
                minPriceForFreeShipping = it.minPriceForFreeShipping(currencyId)
                shippingPrice = it.shippingPrice(currencyId)
                deliveryAddressContainer.delivery = it.name
            }
        } ?: run {
            shippingPrice = 0.0
        }
        initPrice(shippingPrice)
    }

    /**
     * A signed-in user's saved address fills the fields. A guest gets only the country, derived
     * from the user's locale or device.
     */
    private fun initDeliveryAddressContainer() {
        if (isAccountExist) {
            accountManager.restoreAccount()?.accountAddress?.let { address ->
                deliveryAddressContainer.address = address.address
                deliveryAddressContainer.city = address.city
                deliveryAddressContainer.country = getCountryName(address.country)
                deliveryAddressContainer.zipCode = address.zipCode
            }
        } else {
            deliveryAddressContainer.country = getCountryName(getUserCountry(context!!))
        }
    }

    /**
     * Example: subtotal 40, provider price 5, minimum enabled at 50 gives delivery 5 and total 45,
     * or 35 with a discount of 10. A subtotal of 60 gives delivery 0 and total 60. The delivery
     * rows are hidden for pickup.
     */
    private fun initPrice(deliveryPrice: Double) {
        val subTotalPrice = calcTotalPrice()
        val currency = menuController.currency
        subTotalPriceTv.text = formatPrice(currency, subTotalPrice)
        // Shipping is free once the subtotal reaches the provider's minimum price
        val fixedDeliveryPrice = if (isMinimumPriceEnabled && subTotalPrice >= minPriceForFreeShipping) 0.0 else deliveryPrice
        deliveryTitleTv.setVisible(isDeliverySelected())
        deliveryPriceTv.setVisible(isDeliverySelected())
        deliveryPriceTv.text = formatPrice(currency, fixedDeliveryPrice)
        val temporaryTotalPrice = formatPrice(currency, subTotalPrice + fixedDeliveryPrice)
        if (valueDiscount != 0.0) {
            discountTitleTv.setVisible(true)
            discountPriceTv.setVisible(true)
            discountPriceTv.text = formatDiscountedPrice(currency, valueDiscount)
            totalPriceTv.text = formatPrice(currency, subTotalPrice + fixedDeliveryPrice - valueDiscount)
        } else {
            discountTitleTv.setVisible(false)
            discountPriceTv.setVisible(false)
            totalPriceTv.text = temporaryTotalPrice
        }

    }

    /**
     * Sums each product's own total for the current currency id. An empty cart gives 0.0.
     */
    private fun calcTotalPrice(): Double {
        var totalPrice = 0.0
        cart.forEach { model -> totalPrice += model.totalPrice(menuController.currency.id) }
        return totalPrice
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // Events are delivered only while the fragment is resumed. Anything posted while it is
        // paused never reaches these handlers.
        EventBus.getDefault().register(this)
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        EventBus.getDefault().unregister(this)
        activity?.hideKeyboard()
    }

    override fun getPresenter(): FinalizePurchasePresenter = presenter

    override fun isDrawerEnabled(): Boolean = false

    protected abstract fun setMandatoryFields()

    private fun onLoginClicked() {
        // The same dialog instance is reused, so the isAdded check stops a second show while it is
        // already attached.
        if (!logInDialogFragment.isAdded) {
            logInDialogFragment.show(childFragmentManager, BaseLoginDialogFragment.TAG)
        }
    }

    private fun onPayCashClicked() {
        paymentType = PurchasePaymentType.CASH
        updatePaymentType()
        hideCardPayments()
    }

    private fun onPayCardClicked() {
        paymentType = PurchasePaymentType.CREDIT_CARD
        updatePaymentType()
        showCardPayments()
    }

    /**
     * Visibility is set before scaling up, so the list is visible for the whole show animation.
     */
    private fun showCardPayments() {
        paymentTypeContainer.setVisible(true)
        paymentTypeContainer.animate()
            .scaleX(1f)
            .scaleY(1f)
            .start()
    }

    /**
     * Visibility is cleared only after scaling down, so the list stays visible while it shrinks.
     */
    private fun hideCardPayments() {
        paymentTypeContainer.animate()
            .scaleX(0f)
            .scaleY(0f)
            .withEndAction { paymentTypeContainer.setVisible(false) }
            .start()
    }

    protected fun isDeliverySelected(): Boolean = deliveryType == DeliveryType.DELIVERY

    /**
     * Read once on first use. Replacing appSettings after login does not change it.
     */
    private val isPickFromStoreAvailable by lazy { appSettings.isPickFromStoreAvailable }

    private fun onDeliveryHomeClicked() {
        deliveryType = DeliveryType.DELIVERY
        initDeliveryMethods()
        animateDeliveryAddressVisibility()
    }

    private fun onPickFromStoreClicked() {
        deliveryType = DeliveryType.PICK_FROM_STORE
        selectedDeliveryProvider = null
        initDeliveryMethods()
        animateDeliveryAddressVisibility()
    }

    /**
     * The && chain stops at the first false, so later validators are not called once one fails.
     * Address inputs count only for home delivery.
     */
    private val areAllFieldsValid: Boolean
        get() = if (isDeliverySelected()) {
            userInfoValidator.isValid() && deliveryAddressContainer.areInputsValid() && agreeTermsValidator.isValid()
        } else {
            userInfoValidator.isValid() && agreeTermsValidator.isValid()
        }

    private fun onAddPaymentInfoClicked() {
        Timber.d("onAddPaymentInfoClicked")
        // Re-syncs the address section with the current delivery type before validation.
        animateDeliveryAddressVisibility()
        if (areAllFieldsValid) {
            val purchaseDelivery = PurchaseDelivery().apply {
                // Any type other than DELIVERY, including NOT_SELECTED, is sent as pickup.
                this.deliveryType = if (isDeliverySelected()) DeliveryType.DELIVERY else DeliveryType.PICK_FROM_STORE
            }
            // The address and provider id are attached only for home delivery. Contact details are
            // attached for both delivery types.
            if (isDeliverySelected() && deliveryAddressContainer.areInputsValid()) {
                initPurchaseDelivery(purchaseDelivery)
            }
            initDeliveryInfo(purchaseDelivery)
            activity?.hideKeyboard()
            // Stored in a field because requestMakePurchase may run later, from
            // FinalizePurchaseEvent after the personal-info dialog.
            purchaseRequestBuilder = PurchaseRequestBuilder()
                .setProducts(cart)
                .setDelivery(purchaseDelivery)
                .setComment(commentEt.text.toString())
                .setCouponCode(couponView.couponCode)
                .setCreateAsNewClient(createAccountCb.isChecked())
            confirmPurchase()
        }
    }

    private fun initPurchaseDelivery(purchaseDelivery: PurchaseDelivery) {
        purchaseDelivery.address = AccountAddress().also {
            it.country = deliveryAddressContainer.country
            it.city = deliveryAddressContainer.city
            it.address = deliveryAddressContainer.address
            it.zipCode = deliveryAddressContainer.zipCode

        }
        // Non-null here because delivery is offered only when providers is non-empty, and
        // initDeliveryMethods or the dialog always sets a provider.
        purchaseDelivery.shipmentProviderId = selectedDeliveryProvider!!.id
    }

    private fun initDeliveryInfo(purchaseDelivery: PurchaseDelivery) {
        purchaseDelivery.deliveryInfo = DeliveryInfo(
            firstName = firstNameEt.trimmedText(),
            lastName = lastNameEt.trimmedText(),
            phone = phoneEt.trimmedText(),
            email = emailEt.trimmedText()
        )
    }

    /**
     * The checks run in order: shop hours, card provider, then account contact info. Any failure
     * stops the purchase without starting progress.
     */
    private fun confirmPurchase() {
        Timber.d("onConfirmPurchaseClicked")

        if (!appSettings.isShopAvailableAllTime) {
            // A missing schedule counts as closed.
            if (!(menuController.appConfigStorage.shopSchedule?.isOpenNow(menuController.appConfigStorage.timeOffset) ?: false)) {
                showToast(context!!, R.string.SHOP_IS_NOT_WORKING_BECAUSE_TIME, ToastType.INFO)
                return
            }
        }

        // Card payment needs a provider picked from the list.
        if (paymentType == PurchasePaymentType.CREDIT_CARD && paymentProvider < 0) {
            showErrorToast(context!!, R.string.CHOOSE_CREDIT_SYSTEM_LABEL)
            return
        }

        // A signed-in account without its contact info gives it first; the dialog then posts FinalizePurchaseEvent.
        val account = if (isAccountExist) accountManager.restoreAccount() else null
        if (account != null && listOf(account.firstName, account.lastName, account.phoneNumber, account.email).any { it.isNullOrEmpty() }) {
            PersonalInfoSetterDialogFragment.newInstance().show(childFragmentManager, PersonalInfoSetterDialogFragment.TAG)
            return
        }

        activity?.hideKeyboard()
        requestMakePurchase()
    }

    /**
     * The payment type and provider are read at this moment, so the request built after the
     * personal-info dialog uses the selection current at that time.
     */
    private fun requestMakePurchase() {
        setProgressStart()

        purchaseRequestBuilder.setPaymentType(paymentType.type)
        purchaseRequestBuilder.setPaymentProvider(paymentProvider)
        presenter.requestMakePurchase(purchaseRequestBuilder.build())
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Hides the activity's own menu group while checkout is shown.
        menu?.setGroupVisible(R.id.group_menu_activity, false)
    }

    /**
     * Inactive sets are dropped. When several active sets share a show place, the last one wins.
     * Only the BEFORE set is shown here, and it may be null.
     */
    override fun onRequestFeedbackQuestionsSuccess(feedbackResponse: List<FeedbackModel>) {
        val questions = arrayListOf<FeedbackModel>()
        for (feedback in feedbackResponse) {
            if (feedback.isActive) {
                questions.add(feedback)
            }
        }
        for (question in questions) {
            when (question.typeOfShow) {
                FeedbackShowPlace.BEFORE -> beforeFeedbackQuestions = question
                FeedbackShowPlace.AFTER -> afterFeedbackQuestions = question
                else -> {}
            }
        }
        showFeedbackPopup(childFragmentManager, beforeFeedbackQuestions)
    }

    override fun onRequestFeedbackQuestionsError(errorId: Int?, errorMsg: String?) {
        showErrorToast(context!!, errorId, errorMsg)
    }

    override fun onRequestCouponDiscountSuccess(couponModel: CouponModel) {
        couponView.onCouponVerifySuccess()
        setupCoupon(couponModel)
    }

    /**
     * FREE_SHIPPING zeroes shipping locally. A later provider change reloads shippingPrice in
     * initShippingPrice. Other coupon types ask the presenter for per-product discounts, which
     * arrive in onGetDiscountedProductsSuccess.
     */
    private fun setupCoupon(couponModel: CouponModel) {
        if (couponModel.type == CouponType.FREE_SHIPPING) {
            shippingPrice = 0.0
            initPrice(shippingPrice)
        } else {
            presenter.getDiscountedProducts(cart, couponModel)
        }

    }

    /**
     * Example: subtotal 40, shipping 5, totalDiscount 8 gives a discount row of 8 and a total of
     * 37. The recycler lists the discounted products.
     */
    override fun onGetDiscountedProductsSuccess(productModels: List<DiscountedProductModel>, totalDiscount: Double) {
        valueDiscount = totalDiscount
        couponView.onCouponVerifySuccess()
        initPrice(shippingPrice)
        initDiscountedProductRecycler(productModels)
    }

    private fun initDiscountedProductRecycler(productModels: List<DiscountedProductModel>) {
        val adapter = DiscountedProductRecyclerAdapter(menuController)
        discountedProductsRv.layoutManager = LinearLayoutManager(discountedProductsRv.context)
        discountedProductsRv.adapter = adapter
        adapter.addAll(productModels)
    }

    override fun onRequestCouponDiscountError(@StringRes errorId: Int?, errorMsg: String?) {
        showErrorToast(context!!, errorId, errorMsg)
        couponView.onCouponVerifyError()
    }

    /**
     * When AFTER feedback exists, finishing waits until that dialog posts DismissDialogEvent with
     * the AFTER place. Otherwise the purchase finishes now.
     */
    override fun onRequestMakePurchaseSuccess(response: PurchaseResponse) {
        Timber.d("onRequestMakePurchaseSuccess")
        this.response = response
        setProgressSuccess()
        afterFeedbackQuestions?.let {
            showFeedbackPopup(childFragmentManager, it)

        } ?: finishPurchase()
    }

    override fun onRequestMakePurchaseError(errorId: Int?, errorMsg: String?) {
        Timber.e("onRequestMakePurchaseError")
        // The error state and toast are shown through the same executor as completion.
        afterMorphingExecutor.runPending {
            setProgressError()
            showErrorToast(activity!!, errorId, errorMsg)
        }
    }

    private fun finishPurchase() {
        afterMorphingExecutor.runPending {
            // No redirect URL and no parameters means no extra payment step: the purchase is
            // completed directly. Otherwise the presenter runs the payment with the response.
            if (response.redirectUrl.isNullOrEmpty() && response.parameters.isNullOrEmpty()) {
                PaymentCompletionHelper.onPurchaseCompleted(menuController)
            } else {
                presenter.runPayment(activity!!, menuController, response)
            }
        }
    }

    protected abstract fun setProgressError()

    protected abstract fun setProgressSuccess()

    protected abstract fun setProgressStart()

    protected abstract fun initButtonsBackground()

    protected abstract fun selectButton(button: Button)

    protected abstract fun unSelectButton(button: Button)

    /**
     * Any type other than CREDIT_CARD, including NOT_SELECTED, highlights the cash button.
     */
    private fun updatePaymentType() {
        if (paymentType == PurchasePaymentType.CREDIT_CARD) {
            selectButton(payCardBtn)
            unSelectButton(payCashBtn)
        } else {
            selectButton(payCashBtn)
            unSelectButton(payCardBtn)
        }
    }

    /**
     * Any type other than PICK_FROM_STORE, including NOT_SELECTED, highlights the home-delivery
     * button.
     */
    private fun updateDeliveryType() {
        if (deliveryType == DeliveryType.PICK_FROM_STORE) {
            selectButton(pickFromStoreBtn)
            unSelectButton(deliverToHomeBtn)
        } else {
            selectButton(deliverToHomeBtn)
            unSelectButton(pickFromStoreBtn)
        }

    }

    /**
     * Called by the provider dialog with the chosen provider. It stores the choice, reprices with
     * that provider's shipping rules and closes the dialog.
     */
    protected val onDeliveryChangedListener: (DeliveryProvider) -> Unit = {
        selectedDeliveryProvider = it
        initShippingPrice()
        hideDeliveryOptionDialog()
    }

    /**
     * Also given to the address container, so tapping delivery there reopens the same dialog
     * instance, guarded by isAdded.
     */
    private val onDeliveryClickListener: () -> Unit = {
        if (!deliveryProviderDialogFragment.isAdded) {
            deliveryProviderDialogFragment.show(childFragmentManager, DeliveryProviderDialogFragment.TAG)
        }
    }

    private fun hideDeliveryOptionDialog() {
        deliveryProviderDialogFragment.dismiss()
    }

    /**
     * Phone, first name, last name and email are checked through ValidationHelper. The terms
     * checkbox shows its error in tvWithErrorMsg.
     */
    private fun initValidators() {
        agreeTermsValidator = NotSelectedCheckboxValidator(agreeWithTermsCb, tvWithErrorMsg, R.string.THIS_CHECKBOX_NEED_TO_BE_CHECKED)
        userInfoValidator = ValidationHelper()
            .add(CellPhoneValidator(phoneTil, phoneEt))
            .add(EmptyEditTextValidator(firstNameTil, firstNameEt, R.string.WRONG_FIRST_NAME_VALIDATION))
            .add(EmptyEditTextValidator(lastNameTil, lastNameEt, R.string.WRONG_LAST_NAME_VALIDATION))
            .add(EmailValidator(
                emailEt,
                emailTil,
                defaultStrokeColor = ContextCompat.getColor(emailEt.context, R.color.battleship_grey_text),
                errorStrokeColor = ContextCompat.getColor(emailEt.context, R.color.violet_red)
            ))
    }

    /**
     * Posted after the personal-info dialog. It reuses the builder from the last confirm click and
     * skips the shop-hours and card checks, which already passed before the dialog opened.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFinalizePurchaseEvent(@Suppress("UNUSED_PARAMETER") event: FinalizePurchaseEvent) {
        Timber.d("onFinalizePurchaseEvent")
        requestMakePurchase()
    }

    /**
     * Only the closing of an AFTER feedback dialog finishes the purchase. Closing the BEFORE
     * dialog is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDismissDialogEvent(event: DismissDialogEvent) {
        Timber.d("onDismissDialogEvent")
        if (event.showPosition == FeedbackShowPlace.AFTER) {
            finishPurchase()
        }
    }

    /**
     * Refreshes account-dependent state after login and refills the contact fields. The delivery
     * address is not prefilled again, and no feedback request is made here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogInSuccessEvent(@Suppress("UNUSED_PARAMETER") event: LogInEvent) {
        Timber.d("onLogInSuccessEvent")
        appSettings = menuController.appConfigStorage.appSettings
        accountManager = menuController.accountManager
        isAccountExist = accountManager.isAccountExist()
        initProfileData()
        initViewsVisibility()
    }

    /**
     * Blank coupon text is rejected locally. Anything else goes to the presenter together with the
     * cart.
     */
    override fun onApplyButtonClicked(couponText: String) {
        if (couponText.isEmpty()) {
            showErrorToast(context!!, R.string.ERROR_COUPON_CODE_IS_INVALID)
            return
        }

        presenter.requestCouponDiscount(couponText, cart)
    }

    companion object {
        /**
         * Holds the base class name, not the name of the concrete subclass.
         */
        val TAG: String = BaseFinalizePurchaseFragment::class.java.simpleName
        private const val CART_EXTRA = "CART_EXTRA"
    }

    /**
     * Copies the cart into an ArrayList under CART_EXTRA, the key onViewCreated reads it back
     * from.
     */
    fun getArgumentsBundle(cart: List<ProductModel>): Bundle {
        val bundle = Bundle()
        bundle.putParcelableArrayList(CART_EXTRA, ArrayList(cart))
        return bundle
    }

}
