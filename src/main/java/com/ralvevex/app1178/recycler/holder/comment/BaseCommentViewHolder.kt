/*
 * Base for comment rows: bind finds commentView in the row, gives it the image downloader and the
 * menu controller, then its data. Subclasses add controls gated by isMyComment.
 */
package com.ralvevex.app1178.recycler.holder.comment

import android.view.View

import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.comment.commentmodel.CommentModel
import com.ralvevex.app1178.view.comment.BaseCommentView

abstract class BaseCommentViewHolder(private val root: View, protected val menuController: MenuController) : RecyclerView.ViewHolder(root) {

    @CallSuper
    open fun bind(model: CommentModel, editingCommentId: Int?) {
        (root.findViewById<BaseCommentView>(R.id.commentView)).apply {
            setImageDownloader(menuController.imageDownloader)
            setMenuView(menuController)
            setData(model)
        }
    }

    protected fun isMyComment(model: CommentModel): Boolean {
        // A comment with no owner compares null to loggedUserId, which is false unless
        // loggedUserId is itself null.
        return model.commentOwner?.id == menuController.loggedUserId
    }
}
