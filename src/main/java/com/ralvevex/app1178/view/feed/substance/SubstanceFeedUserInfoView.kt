package com.ralvevex.app1178.view.feed.substance

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.annotation.MenuRes

import com.ralvevex.app1178.R
import com.ralvevex.app1178.util.showPopup
import com.ralvevex.app1178.view.feed.BaseFeedUserInfoView

import kotlin.jvm.JvmOverloads

class SubstanceFeedUserInfoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                defStyleAttr: Int = 0): BaseFeedUserInfoView(context, attrs, defStyleAttr) {

    @MenuRes private val menuResource = R.menu.menu_item_feed_substance

    /**
     * Each Triple pairs a menu item id with its visibility: report appears only on another user's
     * feed, and edit and delete appear only when isMyFeed() is true. The third slot is always null.
     */
    private fun menuItemsVisibility(): List<Triple<Int, Boolean, Nothing?>> {
        return listOf(Triple(R.id.menu_item_report, !isMyFeed(), null),
                Triple(R.id.menu_item_edit, isMyFeed(), null),
                Triple(R.id.menu_item_delete, isMyFeed(), null)
        )
    }

    override fun onClick(view: View) {
        super.onClick(view)
        when (view.id) {
            R.id.menu_button -> {
                // super.onClick runs first, so the base handling still applies. menuBtn!! throws
                // if menuBtn is null when the menu button is clicked.
                showPopup(menuResource, menuBtn!!, this, menuItemsVisibility())
            }
        }
    }

    override fun getLayoutId() = R.layout.feed_user_info_substance_layout
}
