/*
 * Shows a list of likes with one code-built LikerView per row, where add replaces the whole list
 * and redraws it.
 */
package com.ralvevex.app1178.recycler.adapter.feed

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.feed.LikeModel
import com.ralvevex.app1178.recycler.holder.feed.LikerViewHolder
import com.ralvevex.app1178.view.LikerView

class LikerAdapter(private val menuController: MenuController)
    : RecyclerView.Adapter<LikerViewHolder>() {

    private val likes = ArrayList<LikeModel>()

    /**
     * Clears before adding, and returns the adapter's own backing list, not a copy.
     */
    fun add(likes: List<LikeModel>): ArrayList<LikeModel> {
        val currentLikes = this.likes
        currentLikes.clear()
        currentLikes.addAll(likes)
        notifyDataSetChanged()
        return currentLikes
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            LikerViewHolder(LikerView(parent.context), menuController)

    override fun onBindViewHolder(holder: LikerViewHolder, position: Int) {
        holder.bind(likes[position])
    }

    override fun getItemCount() = likes.size
}
