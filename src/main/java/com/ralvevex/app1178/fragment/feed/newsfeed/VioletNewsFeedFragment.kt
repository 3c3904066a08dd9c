/*
 * Configures a news feed screen on top of BaseNewsFeedFragment with its own layout, menu and
 * divider. After the base view setup, the inherited toolbar and a status bar view are styled
 * together through the menu controller, and the list background is set to white. Titles are
 * written straight to the inherited toolbar. The add-feed menu item is shown only when app
 * settings allow posting, and selecting it opens the new-post screen before the base handler runs.
 */
package com.ralvevex.app1178.fragment.feed.newsfeed

import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.annotation.LayoutRes
import androidx.annotation.MenuRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app1178.R
import com.ralvevex.app1178.recycler.decoration.LineDividerItemDecorator
import com.ralvevex.app1178.util.extension.android.view
import com.ralvevex.app1178.util.initEssentialStyleToolbarAndStatusBar
import timber.log.Timber

class VioletNewsFeedFragment : BaseNewsFeedFragment() {
    /**
     * Bound lazily from R.id.status_bar, so it is only valid after the fragment view is created.
     */
    private val statusBar: View by view(R.id.status_bar)

    @LayoutRes
    override fun getLayoutResId(): Int = R.layout.fragment_news_feed_violet

    @MenuRes
    override val menuResource: Int = R.menu.menu_feed_violet

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Called after super.onViewCreated so the inherited toolbar is styled once base setup has
        // finished.
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        recycler.setBackgroundColor(Color.WHITE)
    }

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    /**
     * The divider drawable is loaded through ContextCompat, and context!! throws if the fragment
     * is detached.
     */
    override fun itemDecoration(): RecyclerView.ItemDecoration = LineDividerItemDecorator(ContextCompat.getDrawable(context!!, R.drawable.divider_feed_violet))

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        val addMenuItem = menu.findItem(R.id.menu_item_add_feed)
        hidePostFeedIfNeed(addMenuItem)
    }

    private fun hidePostFeedIfNeed(item: MenuItem) {
        // Visibility is recomputed on each menu preparation from canUserPostFeed.
        item.isVisible = menuController.appConfigStorage.appSettings.canUserPostFeed
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_item_add_feed) {
            Timber.v(SubstanceNewsFeedFragment.TAG, "onNewPostClicked")
            menuController.navigationController.goNewPost()
        }
        // Returns the base handler's result for every item, the add item included.
        return super.onOptionsItemSelected(item)
    }

    companion object {
        val TAG = VioletNewsFeedFragment::class.java.simpleName

        @JvmStatic
        fun newInstance() = VioletNewsFeedFragment()
    }
}
