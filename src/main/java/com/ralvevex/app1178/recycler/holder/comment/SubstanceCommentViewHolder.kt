/*
 * Comment row whose three-dots control shows only on the user's own comments, and is hidden on the
 * comment being edited.
 */
package com.ralvevex.app1178.recycler.holder.comment

import android.view.View

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.comment.commentmodel.CommentModel
import com.ralvevex.app1178.view.comment.SubstanceCommentView

import kotlinx.android.extensions.LayoutContainer

class SubstanceCommentViewHolder(override val containerView: View,
                                 menuController: MenuController)
    : BaseCommentViewHolder(containerView, menuController), LayoutContainer {

    override fun bind(model: CommentModel, editingCommentId: Int?) {
        super.bind(model, editingCommentId)
        // The row's commentView must be a SubstanceCommentView, because both the base bind and
        // this line look it up under the same id.
        containerView.findViewById<SubstanceCommentView>(R.id.commentView)
                .setThreeDotsVisible((editingCommentId == null || model.id != editingCommentId) && isMyComment(model))
    }
}
