/*
 * Shows the user's own profile as a row of tab headers above a pager with one page per history
 * list, with the profile fetched by a presenter that reports back through the contract's View.
 * Subclasses supply the menu and call the protected builders: initRecycler and
 * createViewPagerAdapter before initAdapters, then initViewPager. The header row and the pager
 * share lastSelectedItem, which keeps the clicked tab while the fragment lives. Event bus
 * messages, delivered only between onStart and onStop, lower tab counters or repeat the profile
 * request.
 */
package com.ralvevex.app1178.fragment.profile.myprofile

import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.animation.AnimationUtils
import androidx.annotation.CallSuper
import androidx.annotation.MenuRes
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app1178.R
import com.ralvevex.app1178.base.fragment.BasePresenter
import com.ralvevex.app1178.adapter.DefaultViewPagerAdapter
import com.ralvevex.app1178.fragment.history.myappointmentlist.MyAppointmentListFragment
import com.ralvevex.app1178.fragment.history.myfeedlist.MyFeedListFragment
import com.ralvevex.app1178.fragment.history.mypurchaselist.MyPurchaseListFragment
import com.ralvevex.app1178.fragment.history.mywishlist.MyWishListFragment
import com.ralvevex.app1178.fragment.profile.BaseProfileFragment
import com.ralvevex.app1178.model.account.AppProfile
import com.ralvevex.app1178.model.eventbus.TryAgainEvent
import com.ralvevex.app1178.model.eventbus.feed.FeedDeletedEvent
import com.ralvevex.app1178.model.eventbus.shop.PurchaseDeletedEvent
import com.ralvevex.app1178.model.eventbus.shop.WishDeletedEvent
import com.ralvevex.app1178.recycler.adapter.profile.ProfileTabAdapter
import com.ralvevex.app1178.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app1178.util.extension.android.view
import com.ralvevex.app1178.view.NonSwipeableViewPager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

abstract class BaseMyProfileFragment : BaseProfileFragment(), BaseMyProfileContract.View {

    companion object {
        private const val DEFAULT_FOCUSED_TAB = 0

        /**
         * Argument key written by getArgumentsBundle and read in getBundleData.
         */
        private const val FOCUSED_TAB_EXTRA = "FOCUSED_TAB_EXTRA"

        private const val VIEW_PAGER_ANIMATION_START_OFFSET_MS = 100L
        private const val VIEW_PAGER_ANIMATION_DURATION_MS = 300L

        private const val TAB_ANIMATION_DURATION_MS = 400L

        /**
         * Category ids for the tab adapter, not page indexes: with the shop off and booking on,
         * the pages are feeds 0, appointments 1, wishes 2.
         */
        const val TAB_FEEDS = 0
        const val TAB_PURCHASES = 1
        const val TAB_APPOINTMENTS = 2
        const val TAB_WISHES = 3

        val TAG: String = BaseMyProfileFragment::class.java.simpleName

        /**
         * The focused tab is treated as a page index in initViewPager, so it may not equal the
         * TAB_ constant of the same tab.
         */
        fun getArgumentsBundle(focusedTab: Int) =
                Bundle().apply {
                    putInt(FOCUSED_TAB_EXTRA, focusedTab)
                }
    }

    private val viewPager: NonSwipeableViewPager by view(R.id.viewpager)
    private val tabRv: RecyclerView by view(R.id.tab_recycler)

    protected lateinit var presenter: BaseMyProfileContract.Presenter
    override fun getPresenter(): BasePresenter = presenter

    private lateinit var recyclerAdapter: ProfileTabAdapter
    private lateinit var viewPagerAdapter: DefaultViewPagerAdapter

    protected var menuItem: MenuItem? = null
    private var focusedTab = DEFAULT_FOCUSED_TAB
    /**
     * Stays -1 until a header is clicked; later view builds reuse it ahead of focusedTab.
     */
    private var lastSelectedItem = -1

    @MenuRes
    abstract fun getMenuId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onStart() {
        super.onStart()
        // Registered while started, so deletion and retry events arriving while stopped are not
        // delivered here.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter is set again by initViewPager when the view is rebuilt.
        viewPager.adapter = null
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        Timber.d("onCreateOptionsMenu")
        inflater.inflate(getMenuId(), menu)
        // Null when the subclass's menu has no edit item.
        menuItem = menu.findItem(R.id.menu_item_edit)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun getBundleData() {
        // Bundle.getInt returns 0 for a missing key, the same as DEFAULT_FOCUSED_TAB; the fallback
        // only covers missing arguments.
        focusedTab = arguments?.getInt(FOCUSED_TAB_EXTRA) ?: DEFAULT_FOCUSED_TAB
    }

    override fun initPresenter() {
        presenter = BaseMyProfilePresenter(this, menuController)
    }

    override fun requestProfileData() = presenter.requestMyProfile()

    override fun initTitle() {
        // Falls back to the fixed string when the configured title is null or empty.
        val profileTitle = presenter.getTitle().takeIfNotNullNorEmpty() ?: getString(R.string.MY_ACCOUNT)
        title = profileTitle
    }

    protected fun getLocation(appProfile: AppProfile): String {
        return appProfile.address?.address.takeIfNotNullNorEmpty() ?: getString(R.string.NO_LOCATION)
    }

    protected fun initRecycler(appProfile: AppProfile) {
        Timber.d("initRecycler")

        // Header position n selects page n, which holds because addDataToAdapters grows both
        // adapters together.
        val onTabClick = { position: Int ->
            viewPager.currentItem = position
            tabRv.smoothScrollToPosition(position)
            lastSelectedItem = position
        }

        recyclerAdapter = com.ralvevex.app1178.recycler.adapter.profile.ProfileTabAdapter(menuController, appProfile, onTabClick)

        // Scrolling is turned off in this layout manager so the user cannot drag the header row.
        tabRv.layoutManager = CustomLayoutManager(tabRv.context, LinearLayoutManager.HORIZONTAL, false).apply {
            setScrollEnabled(false)
        }
        tabRv.adapter = recyclerAdapter
        // Re-applies the remembered selection to the new adapter after a view rebuild.
        recyclerAdapter.setLastChosenPosition(lastSelectedItem)
        tabRv.layoutManager?.scrollToPosition(lastSelectedItem)
    }

    protected fun createViewPagerAdapter() {
        viewPagerAdapter = DefaultViewPagerAdapter(childFragmentManager)
    }

    protected fun initAdapters() {
        Timber.d("initAdapters")

        // Call order sets page order; feeds and wishes are always added, purchases and
        // appointments only when the settings allow them.
        val appSettings = menuController.appConfigStorage.appSettings
        addDataToAdapters(TAB_FEEDS, MyFeedListFragment.newInstance())

        if (appSettings.isShopAvailable) {
            addDataToAdapters(TAB_PURCHASES, MyPurchaseListFragment.newInstance())
        }

        if (appSettings.isBookingAvailable) {
            addDataToAdapters(TAB_APPOINTMENTS, MyAppointmentListFragment.newInstance())
        }

        addDataToAdapters(TAB_WISHES, MyWishListFragment.newInstance())
    }

    /**
     * Adds a header and its page in one step so the two adapters keep the same count and order.
     */
    private fun addDataToAdapters(tabCategory: Int, fragment: Fragment) {
        recyclerAdapter.addCategory(tabCategory)
        viewPagerAdapter.addFragment(fragment)
    }

    protected fun initViewPager(): NonSwipeableViewPager {
        viewPager.adapter = viewPagerAdapter
        animateViewPagerAndRecycler()
        // Restore the last chosen tab, otherwise use the requested one if it exists
        val position = if (lastSelectedItem != -1) {
            lastSelectedItem
        } else {
            // A requested tab past the last page falls back to page 0: focusedTab 3 with shop and
            // booking off gives a count of 2, so page 0 shows.
            if (focusedTab < viewPagerAdapter.count) {
                focusedTab
            } else {
                0
            }
        }
        viewPager.setCurrentItem(position, true)
        return viewPager
    }

    private fun animateViewPagerAndRecycler() {
        // Tab row slides in over 400 ms; the pager starts 100 ms later and runs 300 ms, so both
        // finish at 400 ms.
        val recyclerAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_in_left).apply {
            duration = TAB_ANIMATION_DURATION_MS
        }
        tabRv.visibility = View.VISIBLE
        tabRv.startAnimation(recyclerAnimation)

        val viewPagerAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_in_up).apply {
            duration = VIEW_PAGER_ANIMATION_DURATION_MS
            startOffset = VIEW_PAGER_ANIMATION_START_OFFSET_MS
        }
        viewPager.visibility = View.VISIBLE
        viewPager.startAnimation(viewPagerAnimation)
    }

    override fun isDrawerEnabled() = true

    @CallSuper
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the edit item is handled here; every other item goes to the base class.
        if (item.itemId == R.id.menu_item_edit) {
            menuController.navigationController.goEditProfile()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeletedPostReceived(event: FeedDeletedEvent) {
        Timber.d("onDeletedPostReceived")
        // Counters are keyed by category id, so the right header is found whatever its position.
        recyclerAdapter.decreaseCounter(TAB_FEEDS)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPurchaseDeleted(event: PurchaseDeletedEvent) {
        Timber.d("onPurchaseDeleted")
        recyclerAdapter.decreaseCounter(TAB_PURCHASES)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWishDeleted(event: WishDeletedEvent) {
        Timber.d("onWishDeleted")
        recyclerAdapter.decreaseCounter(TAB_WISHES)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTryAgainEventReceived(event: TryAgainEvent) {
        Timber.d("onTryAgainEventReceived")
        // A retry request refetches the whole profile.
        presenter.requestMyProfile()
    }

    /**
     * Lets the header row's scrolling be switched off while keeping linear layout.
     */
    inner class CustomLayoutManager(context: Context, orientation: Int, reverseLayout: Boolean)
        : LinearLayoutManager(context, orientation, reverseLayout) {

        private var isScrollEnabled = true

        fun setScrollEnabled(flag: Boolean) {
            isScrollEnabled = flag
        }

        override fun canScrollHorizontally(): Boolean {
            // Scrollable only when enabled and the base orientation allows this axis.
            return isScrollEnabled && super.canScrollHorizontally()
        }

        override fun canScrollVertically(): Boolean {
            return isScrollEnabled && super.canScrollVertically()
        }
    }
}
