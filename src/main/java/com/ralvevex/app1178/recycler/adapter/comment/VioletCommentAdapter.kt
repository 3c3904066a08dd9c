/*
 * Supplies the base comment adapter with rows built in code as VioletCommentView instances instead
 * of inflated layouts, each wrapped with the menu controller.
 */
package com.ralvevex.app1178.recycler.adapter.comment

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.recycler.holder.comment.BaseCommentViewHolder
import com.ralvevex.app1178.recycler.holder.comment.VioletCommentViewHolder
import com.ralvevex.app1178.view.comment.VioletCommentView

class VioletCommentAdapter(menuController: MenuController) : BaseCommentAdapter(menuController) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseCommentViewHolder {
        val view = VioletCommentView(parent.context)
        // Gives the row the id a layout file would otherwise assign.
        view.id = R.id.commentView
        // The view is not inflated against the parent, so it has no layout params. It is set to
        // fill the width and wrap its height.
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return VioletCommentViewHolder(view, menuController)
    }
}
