/*
 * Violet-styled feed header that supplies its own layout and, when the menu button is clicked,
 * inflates a popup menu and shows it anchored to that button. Report is flagged for other people's
 * posts, while edit and delete are flagged for the user's own posts and post events on the default
 * EventBus.
 */
package com.ralvevex.app1178.view.feed.violet

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.ralvevex.app1178.R
import com.ralvevex.app1178.model.eventbus.feed.FeedDeleteEvent
import com.ralvevex.app1178.model.eventbus.feed.FeedEditEvent
import com.ralvevex.app1178.util.extension.android.view
import com.ralvevex.app1178.util.showPopupWindow
import com.ralvevex.app1178.view.feed.BaseFeedUserInfoView
import org.greenrobot.eventbus.EventBus

internal class VioletFeedUserInfoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseFeedUserInfoView(context, attrs, defStyleAttr) {

    private val threeDotsMenuView by view<View>(R.id.menu_button)

    /**
     * Each entry holds a menu item id, a flag and a click action. The list is rebuilt on every
     * call, so isMyFeed() is read when the menu opens. Report's flag is the inverse of the other
     * two.
     */
    private fun menuItemsVisibility(): List<Triple<Int, Boolean, () -> Unit>> = listOf(
                Triple(R.id.menu_item_report, !isMyFeed()) { menuController.navigationController.goFeedReport(feedModel.id) },
                Triple(R.id.menu_item_edit, isMyFeed()) { EventBus.getDefault().post(FeedEditEvent(feedModel)) },
                Triple(R.id.menu_item_delete, isMyFeed()) { EventBus.getDefault().post(FeedDeleteEvent(feedModel)) })

    override fun getLayoutId() = R.layout.feed_user_info_violet_layout

    override fun onClick(view: View) {
        // The base handling runs first, for every click, including the menu button.
        super.onClick(view)
        if (view.id == R.id.menu_button) {
            // A new menu view with no parent is inflated each time the menu opens.
            val menuView = View.inflate(context, R.layout.popup_menu_feed_violet, null)
            showPopupWindow(threeDotsMenuView, menuView, menuItemsVisibility())
        }
    }
}
