/*
 * Shows wish-list entries from a list owned by the adapter, with holders built by the menu
 * controller's main template. updateWishList reloads or appends a page, and
 * deleteProductFromWishList removes one entry and animates its removal.
 */
package com.ralvevex.app1178.recycler.adapter.history

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.history.WishModel
import com.ralvevex.app1178.recycler.holder.history.wish.BaseMyWishListViewHolder

class MyWishListAdapter(private val menuController: MenuController) : RecyclerView.Adapter<BaseMyWishListViewHolder>() {

    private val wishes = ArrayList<WishModel>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseMyWishListViewHolder {
        return menuController.mainTemplate.createMyWishListAdapterViewHolder(parent, menuController)
    }

    override fun onBindViewHolder(holder: BaseMyWishListViewHolder, position: Int) {
        val wishModel = wishes[position]
        holder.bind(wishModel)
    }

    override fun getItemCount(): Int = wishes.size

    fun deleteProductFromWishList(wishModel: WishModel) {
        // indexOf matches with equals, so removal depends on how WishModel defines equality. If
        // nothing matches, nothing changes.
        val position = wishes.indexOf(wishModel).takeIf { it != -1 }
        position?.let { index ->
            wishes.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    fun updateWishList(modelList: List<WishModel>, isPagination: Boolean) {
        if (!isPagination) {
            wishes.clear()
            wishes.addAll(modelList)
            notifyDataSetChanged()
        } else {
            wishes.addAll(modelList)
            // The inserted range starts at the old size, found as the new size minus the page
            // size.
            notifyItemRangeInserted(wishes.size - modelList.size, modelList.size)
        }
    }
}
