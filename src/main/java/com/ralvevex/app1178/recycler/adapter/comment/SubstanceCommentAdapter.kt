/*
 * Supplies the base comment adapter with rows inflated from the substance comment layout. Each
 * holder gets the shared menu controller.
 */
package com.ralvevex.app1178.recycler.adapter.comment

import android.view.LayoutInflater
import android.view.ViewGroup
import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.recycler.holder.comment.SubstanceCommentViewHolder

class SubstanceCommentAdapter(menuController: MenuController) : BaseCommentAdapter(menuController) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubstanceCommentViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_comment_substance, parent, false)
        return SubstanceCommentViewHolder(view, menuController)
    }
}
