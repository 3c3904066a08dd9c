/*
 * Comment row with edit and delete buttons behind a SwipeLayout. Swiping in both directions is
 * enabled only for the user's own comments that are not being edited. The buttons post
 * CommentEditEvent or CommentDeleteEvent on the default EventBus.
 */
package com.ralvevex.app1178.recycler.holder.comment

import android.view.View
import android.widget.ImageView

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.comment.commentmodel.CommentModel
import com.ralvevex.app1178.model.eventbus.feed.CommentDeleteEvent
import com.ralvevex.app1178.model.eventbus.feed.CommentEditEvent

import kotlinx.android.extensions.LayoutContainer

import org.greenrobot.eventbus.EventBus

import ru.rambler.libs.swipe_layout.SwipeLayout

class BlueberryCommentViewHolder(override val containerView: View,
                                 menuController: MenuController)
    : BaseCommentViewHolder(containerView, menuController), LayoutContainer {

    override fun bind(model: CommentModel, editingCommentId: Int?) {
        super.bind(model, editingCommentId)
        // Resetting first keeps a recycled row from staying open from its previous comment.
        containerView.findViewById<SwipeLayout>(R.id.swipeLayout).reset()
        // Example: with editingCommentId 7, the user's own comment 7 is locked while their comment
        // 8 stays swipeable. A null editingCommentId unlocks all of the user's comments.
        manageLayoutSwipeability((editingCommentId == null || model.id != editingCommentId) && isMyComment(model))
        containerView.findViewById<ImageView>(R.id.leftButton).setOnClickListener { EventBus.getDefault().post(CommentEditEvent(model)) }
        containerView.findViewById<ImageView>(R.id.rightButton).setOnClickListener { EventBus.getDefault().post(CommentDeleteEvent(model)) }
    }

    private fun manageLayoutSwipeability(swipeable: Boolean) {
        containerView.findViewById<SwipeLayout>(R.id.swipeLayout).setRightSwipeEnabled(swipeable)
        containerView.findViewById<SwipeLayout>(R.id.swipeLayout).setLeftSwipeEnabled(swipeable)
    }
}
