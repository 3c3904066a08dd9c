/*
 * Base holder for feed rows. It connects the feed view to the menu controller, can add a social
 * options view made from the feed template, and binds a FeedModel into the feed view. When the
 * layout has a swipe layout, each bind resets it and sets its buttons by ownership: the user's own
 * posts get edit and delete actions, and other posts get only report. Button taps post delete,
 * edit or report events on the default EventBus rather than calling back directly.
 */
package com.ralvevex.app1178.recycler.holder.feed

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.annotation.CallSuper
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.eventbus.feed.FeedDeleteEvent
import com.ralvevex.app1178.model.eventbus.feed.FeedEditEvent
import com.ralvevex.app1178.model.eventbus.feed.FeedReportEvent
import com.ralvevex.app1178.model.feed.FeedModel
import com.ralvevex.app1178.util.extension.model.feed.userId
import com.ralvevex.app1178.view.feed.BaseFeedView

import org.greenrobot.eventbus.EventBus

import ru.rambler.libs.swipe_layout.SwipeLayout

open class FeedViewHolder(root: View, private val menuController: MenuController,
                                          addSocialOptions: Boolean = true
) : RecyclerView.ViewHolder(root) {

    protected val feedView: BaseFeedView = root.findViewById(R.id.feed_view)
    /**
     * Nullable, so a layout without swipe_layout still binds; bind then skips swipe setup.
     */
    private val swipeLayout: SwipeLayout? = root.findViewById(R.id.swipe_layout)
    private val leftBtn: ImageView = root.findViewById(R.id.left)
    private val rightBtn: ImageView = root.findViewById(R.id.right)
    private val leftButtonContainer: FrameLayout = root.findViewById(R.id.leftButtonContainer)

    init {
        feedView.setMenuController(menuController)
        // The new view is both added as a child of feedView and stored on it, so subclasses can
        // reach it through feedView.socialOptionsView.
        if (addSocialOptions) {
            val feedTemplate = menuController.feedTemplate
            val socialOptionsView = feedTemplate.createFeedSocialOptions(feedView.context)
            feedView.addView(socialOptionsView)
            feedView.socialOptionsView = socialOptionsView
        }
    }

    @CallSuper
    open fun bind(model: FeedModel) {
        feedView.bindModel(model)
        // Reset and reconfigured on every bind, because a recycled row may still be swiped open or
        // hold the previous model's actions.
        swipeLayout?.let { layout ->
            layout.reset()
            layout.setSwipeEnable(model)
        }
    }

    private fun isMyFeed(model: FeedModel): Boolean {
        // Returns false when no user is logged in, so viewers who are not signed in always get the
        // report action.
        return menuController.loggedUserId != null && model.userId() == menuController.loggedUserId
    }

    private fun SwipeLayout.setSwipeEnable( feedModel: FeedModel): SwipeLayout {
        if (isMyFeed(feedModel)) {
            leftButtonContainer.visibility = View.VISIBLE
            rightBtn.setupSwipeView(R.drawable.ic_delete, R.drawable.shape_delete) {
                EventBus.getDefault().post(FeedDeleteEvent(feedModel))
            }
            leftBtn.setupSwipeView(R.drawable.ic_edit, R.drawable.shape_edit) {
                EventBus.getDefault().post(FeedEditEvent(feedModel))
            }
        } else {
            // leftBtn keeps any listener from an earlier bind, but its container is hidden, so it
            // cannot be tapped.
            leftButtonContainer.visibility = View.GONE
            rightBtn.setupSwipeView(R.drawable.ic_blueberry_report, R.drawable.shape_report_right) {
                EventBus.getDefault().post(FeedReportEvent(feedModel))
            }
        }
        return this
    }

    /**
     * Replaces the icon, click listener and background together, so each bind fully overwrites the
     * button's previous setup.
     */
    private fun ImageView.setupSwipeView(@DrawableRes iconId: Int, @DrawableRes shapeBg: Int, clickListener: () -> Unit) {
        this.setImageDrawable(ContextCompat.getDrawable(this.context, iconId))
        this.setOnClickListener { clickListener() }
        this.background = ContextCompat.getDrawable(this.context, shapeBg)
    }
}
