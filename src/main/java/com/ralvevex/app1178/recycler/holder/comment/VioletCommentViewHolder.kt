/*
 * Comment row built directly on a VioletCommentView. The view is the row itself, so three-dots
 * visibility is set on containerView without a lookup, by the same own-and-not-editing rule as the
 * other comment rows.
 */
package com.ralvevex.app1178.recycler.holder.comment

import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.comment.commentmodel.CommentModel
import com.ralvevex.app1178.view.comment.VioletCommentView

import kotlinx.android.extensions.LayoutContainer

class VioletCommentViewHolder(override val containerView: VioletCommentView,
                               menuController: MenuController)
    : BaseCommentViewHolder(containerView, menuController), LayoutContainer {

    override fun bind(model: CommentModel, editingCommentId: Int?) {
        super.bind(model, editingCommentId)
        containerView.setThreeDotsVisible((editingCommentId == null || model.id != editingCommentId) && isMyComment(model))
    }
}
