/*
 * Configures a news feed screen on top of BaseNewsFeedFragment by supplying its layout, menu,
 * title target and list divider. After the base view setup, a separate toolbar layout is
 * initialised with the menu controller and the inherited toolbar, and the list gets a white
 * background. Each time the options menu is prepared, the add-feed item is shown only if app
 * settings allow the user to post. Tapping that item opens the new-post screen through the
 * navigation controller.
 */
package com.ralvevex.app1178.fragment.feed.newsfeed

import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.annotation.LayoutRes
import androidx.annotation.MenuRes
import androidx.recyclerview.widget.DividerItemDecoration
import com.ralvevex.app1178.R
import com.ralvevex.app1178.util.extension.android.view
import com.ralvevex.app1178.util.initSubstanceToolbar
import com.ralvevex.app1178.view.substance.SubstanceToolbarLayout
import timber.log.Timber

class SubstanceNewsFeedFragment : BaseNewsFeedFragment() {
    /**
     * Resolved lazily through the view delegate from R.id.substance_toolbar, so it is only usable
     * once the fragment view exists.
     */
    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)

    @LayoutRes
    override fun getLayoutResId(): Int = R.layout.fragment_news_feed_substance

    @MenuRes
    override val menuResource: Int = R.menu.menu_feed_substance

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super.onViewCreated so the base setup is done before the toolbar layout is
        // wired to menuController and the inherited toolbar.
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
        recycler.setBackgroundColor(Color.WHITE)
    }

    override fun setToolbarTitle(title: String) {
        // Titles go to the toolbar layout instead of the inherited toolbar.
        substanceToolbar.setTitle(title)
    }

    /**
     * context!! throws if the fragment is not attached when the base class asks for the
     * decoration.
     */
    override fun itemDecoration(): DividerItemDecoration = DividerItemDecoration(context!!, DividerItemDecoration.VERTICAL).apply {
        setDrawable(context!!.resources.getDrawable(R.drawable.recycler_substance_feed_line_divider))
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        val addMenuItem = menu.findItem(R.id.menu_item_add_feed)
        hidePostFeedIfNeed(addMenuItem)
    }

    private fun hidePostFeedIfNeed(item: MenuItem) {
        // Re-read on every menu preparation, so the item follows the current canUserPostFeed
        // value.
        item.isVisible = menuController.appConfigStorage.appSettings.canUserPostFeed
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_item_add_feed) {
            Timber.tag(TAG).v("onNewPostClicked")
            menuController.navigationController.goNewPost()
        }
        // The base handler still runs for every item, including the add item, and its result is
        // returned.
        return super.onOptionsItemSelected(item)
    }

    companion object {
        val TAG: String = SubstanceNewsFeedFragment::class.java.simpleName

        @JvmStatic
        fun newInstance() = SubstanceNewsFeedFragment()
    }
}
