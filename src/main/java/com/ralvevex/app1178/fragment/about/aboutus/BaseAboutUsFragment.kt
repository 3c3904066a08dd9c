/*
 * Shows an "about us" screen for an app: it asks a presenter for the app's details, then fills a
 * scroll view with the description, contact rows, opening schedule, social links, a terms-of-use
 * button and a map of locations. Subclasses supply the layout and the title, name and status
 * rendering through abstract hooks. In onViewCreated the fragment registers with EventBus, builds
 * the presenter and adapters, then requests details. The presenter answers through
 * onRequestAppDetailsSuccess or onRequestAppDetailsError. appDetails and aboutUsHelper are set
 * only on a non-null success, so the terms title, section clicks, map callback and permission
 * results all depend on that first success.
 */
package com.ralvevex.app1178.fragment.about.aboutus

import com.ralvevex.app1178.base.fragment.BasePresenter
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.base.fragment.BaseFragment
import com.ralvevex.app1178.fragment.about.aboutus.shareappdialog.ShareAppDialogFragment
import com.ralvevex.app1178.model.about.appdata.AppDataModel
import com.ralvevex.app1178.model.about.appdata.SectionType
import com.ralvevex.app1178.model.about.appdetailsmodel.AppDetailsModel
import com.ralvevex.app1178.model.about.appdetailsmodel.termsOfUseText
import com.ralvevex.app1178.model.about.shopschedule.ShopSchedule
import com.ralvevex.app1178.model.eventbus.ShareLinkEvent
import com.ralvevex.app1178.model.eventbus.ShareQRCodeEvent
import com.ralvevex.app1178.model.settings.NavigationItem
import com.ralvevex.app1178.recycler.adapter.about.AboutDataAdapter
import com.ralvevex.app1178.recycler.adapter.about.ScheduleRecyclerAdapter
import com.ralvevex.app1178.recycler.adapter.about.SocialLinkRecyclerAdapter
import com.ralvevex.app1178.util.AboutUsHelper
import com.ralvevex.app1178.util.bitmapDescriptorFromVector
import com.ralvevex.app1178.util.startSendingEmail
import com.ralvevex.app1178.util.startShareImageIntent
import com.ralvevex.app1178.util.startShareTextIntent
import com.ralvevex.app1178.util.showAlertDialog
import com.ralvevex.app1178.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app1178.util.extension.android.makeTextViewWithHyperlink
import com.ralvevex.app1178.util.extension.android.setVisible
import com.ralvevex.app1178.util.extension.android.view
import com.ralvevex.app1178.util.extension.view.destroy
import com.ralvevex.app1178.util.toast.showErrorToast
import com.ralvevex.app1178.view.PlaceholderView
import com.ralvevex.app1178.view.ScrollableMapView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

/**
 * Abstract base. Each subclass gives the layout and the abstract hooks below, and receives
 * presenter results through the contract's View methods, including the onMapReady callback used by
 * getMapAsync.
 */
abstract class BaseAboutUsFragment : BaseFragment(), BaseAboutUsContract.View {

    /**
     * Taken from the host activity in onAttach. It then supplies config storage, repositories,
     * brand colour and the fallback app id to the rest of the class.
     */
    protected lateinit var menuController: MenuController

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // A host activity that does not implement MenuController makes this cast throw
        // ClassCastException when the fragment attaches.
        menuController = context as MenuController
    }

    /**
     * onCreateView inflates this layout. The view delegates below then look up their ids in it.
     */
    @LayoutRes
    protected abstract fun getLayoutResId(): Int
    protected abstract fun setTitle(title: String)
    protected abstract fun initAppName(name: String)
    protected abstract fun initStatusView(shopSchedule: ShopSchedule)
    /**
     * Called right after appDetails and aboutUsHelper are set, and before the base class fills the
     * name, list, schedule, terms button, description, social links and map.
     */
    protected abstract fun onAppDetailsReceived(appDetails: AppDetailsModel)
    /**
     * Called from initTermsOfUseButton when the configured terms-of-use file name is null or
     * empty.
     */
    protected abstract fun hideBusinessTerms()
    /**
     * Runs after EventBus registration but before presenter is assigned, so code here cannot read
     * presenter yet.
     */
    protected abstract fun onViewInflated(root: View)

    /**
     * Read on the first onResume and cached after that. The ABOUT navigation item's configured
     * title is used unless it is null or empty, in which case R.string.ABOUT_US is used.
     */
    private val title: String by lazy {
        menuController.menuConfigStorage
            .findNavigationItemTitleByType(NavigationItem.MenuType.ABOUT)
            .takeIfNotNullNorEmpty() ?: getString(R.string.ABOUT_US)
    }

    /**
     * Reads appDetails, so the first read must come after a successful response, as in
     * initTermsOfUseButton. Because it is lazy, later refreshes keep the first value.
     */
    private val businessTermsTitle: String by lazy {
        appDetails.termsOfUseText()?.takeIfNotNullNorEmpty() ?: getString(R.string.BUSINESS_TERMS_OF_USE)
    }

    /**
     * Created in onViewCreated, and created again each time the view is recreated. getPresenter
     * hands it to BaseFragment.
     */
    protected lateinit var presenter: BaseAboutUsContract.Presenter
    override fun getPresenter(): BasePresenter = presenter

    private lateinit var appDetails: AppDetailsModel

    /**
     * Rebuilt from each non-null response. Before the first one, any read, such as
     * onRequestPermissionsResult forwarding, throws UninitializedPropertyAccessException.
     */
    internal lateinit var aboutUsHelper: AboutUsHelper

    private val placeHolderView: PlaceholderView by view(R.id.placeholder)
    protected val swipeRefreshView: SwipeRefreshLayout by view(R.id.swipe_refresh)
    protected val toolbarLayout: CollapsingToolbarLayout by view(R.id.collapse_toolbar)
    private val appDescriptionTv: TextView by view(R.id.app_description_tv)
    protected val businessTermsTv: TextView by view(R.id.business_terms_tv)
    protected val statusTv: TextView by view(R.id.status_tv)
    private val appDataRv: RecyclerView by view(R.id.app_data_recycler_view)
    private val scheduleRv: RecyclerView by view(R.id.time_table_recycler)
    private val socialLinksRv: RecyclerView by view(R.id.social_links_recycler)
    private val scrollView: NestedScrollView by view(R.id.about_us_scroll)
    private val mapContainerFl: FrameLayout by view(R.id.map_container)
    /**
     * Non-null only from initGoogleMap until onDestroyView. The lifecycle forwarding uses safe
     * calls, so onResume and onPause before the map exists do nothing for it.
     */
    private var mapView: ScrollableMapView? = null

    private lateinit var socialLinksAdapter: SocialLinkRecyclerAdapter
    private lateinit var scheduleAdapter: ScheduleRecyclerAdapter
    private lateinit var appDataAdapter: AboutDataAdapter

    /**
     * Stays 0 when the arguments carry no APP_ID_EXTRA, because Bundle.getInt defaults to 0.
     */
    private var appId: Int = 0

    private val webClient by lazy { object : WebViewClient() {} }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Needed so the framework calls the options-menu callbacks below.
        setHasOptionsMenu(true)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        Timber.d("onPrepareOptionsMenu")
        // Hides the activity's own menu group, so only the items inflated from
        // menu_fragment_about_us stay visible.
        menu.setGroupVisible(R.id.group_menu_activity, false)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        Timber.d("onCreateOptionsMenu")
        inflater.inflate(R.menu.menu_fragment_about_us, menu)

        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        Timber.d("onOptionsItemSelected")
        val itemId = item.itemId
        return when {
            // Opens the share dialog in the child fragment manager. Its choices come back as
            // ShareLinkEvent or ShareQRCodeEvent through EventBus.
            itemId == R.id.menu_item_share -> {
                val sharedUrl = menuController.appConfigStorage.getAppSettings().getSharedUrl()
                ShareAppDialogFragment.newInstance(sharedUrl).show(childFragmentManager, ShareAppDialogFragment.TAG)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(getLayoutResId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Timber.d("onViewCreated")

        // Registered first so the share events from the dialog reach this fragment. This is paired
        // with unregister in onDestroyView.
        EventBus.getDefault().register(this)

        onViewInflated(view)

        // Throws if the fragment was created without arguments. getArgumentsBundle builds the
        // expected bundle.
        appId = arguments!!.getInt(APP_ID_EXTRA)

        presenter = BaseAboutUsPresenter(this,
                menuController.appConfigRepository, menuController.marketingPopupConfig)

        swipeRefreshView.setColorSchemeColors(menuController.brandColor)
        // A pull sets the spinner and requests again. Both the success and error callbacks reset
        // isRefreshing.
        swipeRefreshView.setOnRefreshListener {
            swipeRefreshView.isRefreshing = true
            requestAppDetails()
        }

        businessTermsTv.setOnClickListener(BusinessTermsClickListener(menuController, this))

        socialLinksAdapter = SocialLinkRecyclerAdapter(menuController)
        initRecycler(socialLinksRv, socialLinksAdapter, LinearLayoutManager.HORIZONTAL)

        scheduleAdapter = ScheduleRecyclerAdapter(menuController)
        initRecycler(scheduleRv, scheduleAdapter)

        appDataAdapter = AboutDataAdapter(menuController, sectionClickHandler())
        initRecycler(appDataRv, appDataAdapter)

        requestAppDetails()
    }

    /**
     * Turns off nested scrolling so each list moves with the enclosing NestedScrollView rather
     * than scrolling on its own. Orientation defaults to vertical, and only the social links list
     * passes HORIZONTAL.
     */
    private fun initRecycler(recycler: RecyclerView, recyclerAdapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>,
                             orientation: Int = LinearLayoutManager.VERTICAL) {
        with(recycler) {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context, orientation, false)
            adapter = recyclerAdapter
            isNestedScrollingEnabled = false
        }
    }

    private fun requestAppDetails() {
        // An appId of 0 means no id was passed in the arguments, so the host's own app id is
        // requested instead. For example, 0 falls back to menuController.appId, while 42
        // requests details for 42.
        presenter.requestAppDetails(appId.takeIf { it != 0 } ?: menuController.appId)
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        setTitle(title)
        mapView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        swipeRefreshView.destroy()
        mapView?.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Timber.d("onDestroyView")

        // The map is destroyed and nulled here so a later view starts with a fresh map from
        // initGoogleMap.
        mapView?.onDestroy()
        mapView = null
        EventBus.getDefault().unregister(this)
    }

    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<out String>, grantResults: IntArray) {
        aboutUsHelper.onRequestPermissionsResult(requestCode, grantResults)
    }

    /**
     * A null result shows the placeholder and hides the content. A non-null result does the
     * reverse and fills every section.
     */
    override fun onRequestAppDetailsSuccess(appDetails: AppDetailsModel?) {
        Timber.d("onRequestAppDetailsSuccess")
        if (appDetails != null) {
            scrollView.setVisible(true)
            placeHolderView.setVisible(false)
            swipeRefreshView.isRefreshing = false

            // Both fields are assigned before the hooks and fill-in steps, because
            // initAppDetailsList, businessTermsTitle, the click handlers and onMapReady all read
            // them.
            this.appDetails = appDetails
            aboutUsHelper = AboutUsHelper(appDetails)

            onAppDetailsReceived(appDetails)

            initAppName(appDetails.name)
            initAppDetailsList()
            initSchedule()
            initTermsOfUseButton()
            with(appDescriptionTv) {
                text = appDetails.description
                makeTextViewWithHyperlink()
            }

            socialLinksAdapter.addAll(appDetails.socialLinks)

            // The map is started last. Its markers are placed later, in onMapReady.
            initGoogleMap()
        } else {
            placeHolderView.setVisible(true)
            scrollView.setVisible(false)
            swipeRefreshView.isRefreshing = false
        }
    }

    /**
     * The response may arrive after the fragment has already resumed, so the map gets onCreate and
     * onResume here directly. getMapAsync then calls back onMapReady on this fragment.
     */
    private fun initGoogleMap() {
        Timber.d("initGoogleMap")
        view?.let {
            with(it.findViewById<ScrollableMapView>(R.id.map)) {
                onCreate(arguments)
                onResume()
                mapView = this
                getMapAsync(this@BaseAboutUsFragment)
            }
        }
    }

    /**
     * Clears old markers first, so a refresh does not stack them. A null or empty locations list
     * leaves the map blank. Otherwise the camera moves to the first location at zoom 17, and every
     * location gets a pin.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        googleMap.clear()
        // @formatter:off
        appDetails.locations
                ?.takeIf { it.isNotEmpty() }
                ?.let {
                    val firstLocation = it.first()
                    val coordinateFirstLocation = firstLocation.coordinates
                    googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                            LatLng(coordinateFirstLocation.latitude, coordinateFirstLocation.longitude), DEFAULT_ZOOM_LEVEL))

                    it.forEach { location ->
                        location.coordinates.let { value ->
                            googleMap.addMarker(MarkerOptions()
                                    .position(LatLng(value.latitude, value.longitude))
                                    .icon(bitmapDescriptorFromVector(context!!, R.drawable.ic_about_us_map_pin))
                            )
                        }
                    }
                }
        // @formatter:on
    }

    /**
     * Builds at most three rows, always in the order location, phone, email. Each row is added
     * only when its value is non-null and non-empty. For example, with no phones the list holds
     * just location and email.
     */
    private fun initAppDetailsList() {
        val list = ArrayList<AppDataModel>()

        aboutUsHelper.simpleLocations
                ?.takeIf { it.isNotEmpty() }
                ?.let {
                    list.add(AppDataModel(R.string.LOCATION, R.drawable.ic_map_pin, it, SectionType.LOCATION))
                }

        aboutUsHelper.simplePhones
                ?.takeIf { it.isNotEmpty() }
                ?.let {
                    list.add(AppDataModel(R.string.PHONE, R.drawable.ic_about_app_phone, it, SectionType.PHONE))
                }

        aboutUsHelper.getEmail()
                ?.takeIf { it.isNotEmpty() }
                ?.let {
                    list.add(AppDataModel(R.string.EMAIL, R.drawable.ic_about_email, it, SectionType.EMAIL))
                }

        appDataAdapter.addAll(list)
    }

    private fun isFirstLocationAvailable(): Boolean = appDetails.locations.first().coordinates != null

    /**
     * The schedule adapter gets the dailySchedules as held by ShopSchedule, not the raw list from
     * appDetails. The same ShopSchedule then goes to the subclass's status view.
     */
    private fun initSchedule() {
        val timeOffsetInHours = appDetails.timeOffsetInHours
        val dailySchedules = appDetails.dailySchedules
        ShopSchedule(timeOffsetInHours, dailySchedules).let {
            scheduleAdapter.addAll(it.dailySchedules)
            initStatusView(it)
        }
    }

    /**
     * The title text is always set. Hiding is decided only by the terms-of-use file name in the
     * app config.
     */
    private fun initTermsOfUseButton() {
        with(businessTermsTv) {
            text = businessTermsTitle
            if (menuController.appConfigStorage.getTermsOfUse().getFileName().isNullOrEmpty()) {
                hideBusinessTerms()
            }
        }
    }

    /**
     * Only stops the spinner and shows a toast. The placeholder and content visibility stay as
     * they were.
     */
    override fun onRequestAppDetailsError(errorId: Int?, errorMsg: String?) {
        Timber.e("onRequestAppDetailsError")
        swipeRefreshView.isRefreshing = false
        showErrorToast(context!!, errorId, errorMsg)
    }

    /**
     * For location and phone, more than one entry opens a chooser dialog listing aboutUsHelper's
     * simple strings. Exactly one entry goes straight to the handler. For example, three phones
     * show a dialog, while one phone is handled at once with phones[0].phoneNumber.
     */
    private fun sectionClickHandler(): (sectionType: SectionType) -> Unit = { sectionType ->
        when (sectionType) {
            SectionType.LOCATION -> {
                val locations = appDetails.locations
                if (locations.size > 1) {
                    showAlertDialog(context!!, aboutUsHelper.simpleLocations, locationClickHandler())
                } else {
                    locationClickHandler().invoke(locations[0].address)
                }
            }
            SectionType.PHONE -> {
                val phones = appDetails.phoneNumbers
                if (phones.size > 1) {
                    showAlertDialog(context!!, aboutUsHelper.simplePhones, phoneNumberClickHandler())
                } else {
                    phoneNumberClickHandler().invoke(phones[0].phoneNumber)
                }
            }
            SectionType.EMAIL -> {
                val email = appDetails.email
                startSendingEmail(this, email)
            }
            else -> Unit
        }
    }

    // //////////////////////////////////////////////////////////////////////////////////
    // /////////////////////////////// LOCATION & PHONE /////////////////////////////////
    // //////////////////////////////////////////////////////////////////////////////////

    private fun locationClickHandler(): (String) -> Unit = { address ->
        aboutUsHelper.handleLocationClick(address, DEFAULT_ZOOM_LEVEL, this)
    }

    /**
     * Each call returns a new PhoneNumberClickHandler bound to this fragment.
     */
    private fun phoneNumberClickHandler(): (String) -> Unit = PhoneNumberClickHandler(this)

    // //////////////////////////////////////////////////////////////////////////////////
    // ///////////////////////////////////// SHARE //////////////////////////////////////
    // //////////////////////////////////////////////////////////////////////////////////

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShareLinkEventReceived(event: ShareLinkEvent) {
        // The presenter records that the app was shared before the text share intent starts. The
        // text comes from the app settings' share config.
        presenter.setAppSharedTrue()

        val app = menuController.appConfigStorage.getAppSettings().getShareConfig().getApp()
        startShareTextIntent(context!!, app)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShareQrCodeEventReceived(event: ShareQRCodeEvent) {
        // Records the share in the same way, then shares the image URI carried by the event.
        presenter.setAppSharedTrue()

        startShareImageIntent(context!!, event.sharedBitmapUri)
    }

    override fun isDrawerEnabled() = true

    /**
     * Left abstract so each subclass decides how the collapsing app bar's offset changes its own
     * views.
     */
    abstract override fun onOffsetChanged(appBarLayout: AppBarLayout, offset: Int)

    companion object {
        val TAG: String = BaseAboutUsFragment::class.java.simpleName

        // Used both for the camera in onMapReady and for location clicks passed to aboutUsHelper.
        const val DEFAULT_ZOOM_LEVEL = 17f

        const val APP_ID_EXTRA = "APP_ID_EXTRA"
        const val ABOUT_BLANK_URL = "about:blank"

        // Writes the only argument that onViewCreated reads. Passing 0 makes the fragment fall
        // back to menuController.appId.
        fun getArgumentsBundle(appId: Int) = Bundle().apply {
            putInt(APP_ID_EXTRA, appId)
        }
    }
}
