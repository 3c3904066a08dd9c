/*
 * A news feed fragment with its own layout, menu and vertical item spacing. When its view is
 * created, it styles the toolbar and status bar through a shared helper. It shows the new-post
 * button only when the presenter allows posting, and a tap on that button opens the new-post
 * screen through the navigation controller. Screen titles are written straight onto the toolbar.
 */
package com.ralvevex.app1178.fragment.feed.newsfeed

import android.os.Bundle
import android.view.View

import androidx.annotation.LayoutRes
import androidx.annotation.MenuRes
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app1178.R
import com.ralvevex.app1178.recycler.decoration.VerticalSpaceItemDecoration
import com.ralvevex.app1178.util.extension.android.view
import com.ralvevex.app1178.util.extension.android.setVisible
import com.ralvevex.app1178.util.extension.android.colorizeBackgroundShape
import com.ralvevex.app1178.util.initEssentialStyleToolbarAndStatusBar

import timber.log.Timber

class BlueberryNewsFeedFragment : BaseNewsFeedFragment() {
    
    private val statusBar: View by view(R.id.statusBar)
    private val newPostBtn: View by view(R.id.newPostButton)
    @MenuRes
    override val menuResource: Int = R.menu.menu_blueberry_cart
    @LayoutRes
    private val layoutResId: Int = R.layout.fragment_news_feed_blueberry


    override fun getLayoutResId(): Int = layoutResId

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        newPostBtn.setVisible(presenter.canUserPostFeed())
        // The brand color is applied only when the button is visible. The click listener below is
        // set in both cases.
        if (presenter.canUserPostFeed()) {
            newPostBtn.colorizeBackgroundShape(menuController.brandColor)
        }
        newPostBtn.setOnClickListener { onNewPostClicked(it) }
    }

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    /**
     * Adds vertical spacing between feed items, built from the fragment's context.
     */
    override fun itemDecoration(): RecyclerView.ItemDecoration =
            VerticalSpaceItemDecoration(context)

    private fun onNewPostClicked(view: View) {
        Timber.tag(TAG).v("onNewPostClicked")
        menuController.navigationController.goNewPost()
    }
    
    companion object {
        val TAG: String = BlueberryNewsFeedFragment::class.java.simpleName

        /**
         * JvmStatic lets Java callers write BlueberryNewsFeedFragment.newInstance() without going
         * through the companion.
         */
        @JvmStatic
        fun newInstance(): BlueberryNewsFeedFragment {
            return BlueberryNewsFeedFragment()
        }
    }
}
