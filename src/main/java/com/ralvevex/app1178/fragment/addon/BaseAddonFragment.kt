/*
 * Shows an add-on screen whose pages come from the presenter, and lets the user pick sections and
 * email them. onViewCreated reads the page id from the arguments, builds the AddonPresenter and
 * EmailValidator, lets the subclass set up the toolbar, then requests the pages. The presenter
 * answers through onAddonRequestSuccess or onAddonRequestError, which switch the ViewFlipper child
 * and fill the ViewPager. Section choices arrive as EventBus events, which are received only
 * between onStart and onStop, and they collect in shareList, which the share button sends with the
 * typed address. Subclasses supply the layout, toolbar setup and title handling.
 */
package com.ralvevex.app1178.fragment.addon

import com.ralvevex.app1178.base.fragment.BasePresenter
import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ViewFlipper
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.Toolbar
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.adapter.PagesViewPagerAdapter
import com.ralvevex.app1178.base.fragment.BaseFragment
import com.ralvevex.app1178.fragment.addon.page.PageFragment
import com.ralvevex.app1178.model.addon.AppPageModel
import com.ralvevex.app1178.model.addon.PageEmailModel
import com.ralvevex.app1178.model.addon.PageType
import com.ralvevex.app1178.model.eventbus.AddSectionToShareListEvent
import com.ralvevex.app1178.util.extension.android.colorizeBackgroundGradientView
import com.ralvevex.app1178.util.extension.android.hideKeyboard
import com.ralvevex.app1178.util.extension.android.setVisible
import com.ralvevex.app1178.util.extension.android.view
import com.ralvevex.app1178.util.toast.showErrorToast
import com.ralvevex.app1178.util.toast.showToast
import com.ralvevex.app1178.util.toast.ToastType
import com.ralvevex.app1178.util.validation.EmailValidator
import com.ralvevex.app1178.view.NonSwipeableViewPager
import com.google.android.material.tabs.TabLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import timber.log.Timber

abstract class BaseAddonFragment : BaseFragment(), AddonContract.View {

    companion object {
        // View flipper children
        private const val NO_ITEMS_CHILD = 1
        private const val CONTENT_AVAILABLE_CHILD = 2

        @JvmStatic
        val TAG: String = BaseAddonFragment::class.java.simpleName
        @JvmStatic
        val PAGE_ID_EXTRA: String = "PAGE_ID_EXTRA"
    }

    protected val toolbar: Toolbar by view(R.id.toolbar)
    protected val viewFlipper: ViewFlipper by view(R.id.addon_view_flipper)

    private val tabLayout: TabLayout by view(R.id.tabs)
    private val refreshLayout: SwipeRefreshLayout by view(R.id.addon_refresh)
    private val pagesViewPager: NonSwipeableViewPager by view(R.id.pages_view_pager)
    private val sharePageContainer: FrameLayout by view(R.id.share_page_container)
    private val sharePageBtn: FrameLayout by view(R.id.share_page_view)
    private val shareEmailEt: EditText by view(R.id.share_email_et)

    protected lateinit var menuController: MenuController
    protected lateinit var presenter: AddonContract.Presenter
    override fun getPresenter(): BasePresenter = presenter
    private lateinit var emailValidator: EmailValidator

    /**
     * Section ids chosen for sharing, filled and emptied by onAddSectionToShareListEvent and
     * cleared after a successful share; an id checked twice is stored twice.
     */
    private val shareList: MutableList<Int> = ArrayList()
    /**
     * Stays -1 until onViewCreated reads it from the arguments; Bundle.getInt returns 0 if the key
     * is absent.
     */
    private var pageId = -1
    /**
     * Lazy, because getString needs the fragment to be attached to a context, which is not true
     * while fields are initialised.
     */
    private val defaultToolbarTitle by lazy { getString(R.string.LABEL_ADDONS) }

    abstract fun setToolbarTitle(title: String)
    @get:LayoutRes
    abstract val layoutRes: Int
    abstract val defaultImage: Int

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        // Throws ClassCastException if the host does not implement MenuController; onViewCreated
        // and initSwipeRefresh rely on this being set first.
        menuController = context as MenuController
    }

    override fun onStart() {
        super.onStart()
        // Paired with unregister in onStop, so check events posted while the fragment is stopped
        // are not received and do not reach shareList.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(layoutRes, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Throws if the fragment was created without arguments, as newInstance in the subclasses
        // supplies them.
        pageId = arguments!!.getInt(PAGE_ID_EXTRA)

        // The presenter exists only from here on, so getPresenter and the getTitle call in
        // onResume depend on onViewCreated having run.
        presenter = AddonPresenter(this, menuController, pageId)
        emailValidator = EmailValidator(shareEmailEt)

        initToolbar()
        initSwipeRefresh()

        sharePageBtn.setOnClickListener {
            if (isCanShare()) {
                presenter.sendSharingEmail(PageEmailModel(shareEmailEt.text.toString(), shareList))
            }
        }

        presenter.requestAppPages()
    }

    /**
     * With no sections chosen it shows an info toast and returns false without checking the
     * address; otherwise the result is whatever the EmailValidator reports for the text field.
     */
    private fun isCanShare(): Boolean {
        if (shareList.isEmpty()) {
            showToast(context!!, getString(R.string.SELECT_ITEM_TO_SHARE), ToastType.INFO)
            return false
        }

        return emailValidator.isValid()
    }

    private fun initSwipeRefresh() {
        refreshLayout.setColorSchemeColors(menuController.brandColor)
        refreshLayout.setOnRefreshListener(this)
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // An empty title from the presenter falls back to the LABEL_ADDONS string; for example ""
        // becomes that label, while "News" is used as is.
        val toolbarTitle = presenter.getTitle(pageId).run { if (this.isEmpty()) defaultToolbarTitle else this }
        setToolbarTitle(toolbarTitle)
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Stops the spinner so it does not stay visible when the fragment comes back after a
        // pause.
        refreshLayout.isRefreshing = false
        refreshLayout.destroyDrawingCache()
        refreshLayout.clearAnimation()
    }

    override fun onRefresh() {
        Timber.d("onRefresh")
        presenter.requestAppPages()
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onAddonRequestError(errorId: Int?, errorMsg: String?) {
        refreshLayout.isRefreshing = false
        // Refresh stays enabled here, so after an error the user can pull to call requestAppPages
        // again.
        viewFlipper.displayedChild = NO_ITEMS_CHILD
        showErrorToast(context!!, errorId, errorMsg)
    }

    override fun onAddonRequestSuccess(model: AppPageModel) {
        // Disabling the layout after the first success means pull-to-refresh works only until
        // content has loaded once.
        refreshLayout.isEnabled = false
        viewFlipper.displayedChild = CONTENT_AVAILABLE_CHILD
        initContent(model)
    }

    private fun initContent(model: AppPageModel) {
        initViewPager(model)
    }

    override fun onSharePageFail(errorId: Int?, errorMsg: String?) {
        // The presenter's errorMsg is not shown; the fixed SHARE_FAIL text is passed in its place.
        showErrorToast(context!!, errorId, getString(R.string.SHARE_FAIL))
    }

    override fun onSharePageSuccess() {
        showToast(context!!, getString(R.string.SHARE_SUCCESS), ToastType.SUCCESS)
        shareEmailEt.text.clear()
        shareList.clear()
        // Asks the pages to redraw now that the selection has been emptied.
        pagesViewPager.adapter?.notifyDataSetChanged()
        shareEmailEt.hideKeyboard()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initViewPager(model: AppPageModel) {
        Timber.v(model.toString())
        // A new adapter is built on each success and replaces the pages shown before.
        val adapter = PagesViewPagerAdapter(childFragmentManager)
        if (model.shareByEmail) {
            sharePageContainer.setVisible(true)
            sharePageBtn.colorizeBackgroundGradientView(menuController.brandGradient)
        } else {
            sharePageContainer.setVisible(false)
        }
        // TABS adds one page per tab, titled by that tab; ONE_PAGE hides the tabs and uses only
        // tabs[0], throwing if the list is empty; any other type leaves the pager empty.
        when (model.viewType) {
            PageType.TABS -> {
                for (item in model.tabs) {
                    adapter.addFragment(PageFragment.newInstance(item.id, model.shareByEmail), item)
                }
            }
            PageType.ONE_PAGE -> {
                tabLayout.setVisible(false)
                adapter.addFragment(PageFragment.newInstance(model.tabs[0].id, model.shareByEmail), null)
            }
            else -> {
            }
        }
        pagesViewPager.adapter = adapter
        // Builds the tab strip from the adapter's page titles, which is why each page is added
        // together with its tab item.
        tabLayout.setupWithViewPager(pagesViewPager)
    }

    @Subscribe
    fun onAddSectionToShareListEvent(addSectionToShareListEvent: AddSectionToShareListEvent) {
        if (addSectionToShareListEvent.isChecked) {
            shareList.add(addSectionToShareListEvent.sectionId)
        } else {
            shareList.remove(addSectionToShareListEvent.sectionId)
        }
        Timber.v(shareList.toString())
    }

    override fun isDrawerEnabled(): Boolean {
        return true
    }

    abstract fun initToolbar()
}
