/*
 * Binds a like entry to a LikerView. As that view's profile click listener, it opens the liker's
 * owner profile through the menu controller's navigation.
 */
package com.ralvevex.app1178.recycler.holder.feed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.feed.LikeModel
import com.ralvevex.app1178.util.extension.model.feed.ownerId
import com.ralvevex.app1178.view.LikerView

class LikerViewHolder(root: View, private val menuController: MenuController) : RecyclerView.ViewHolder(root),
    LikerView.OnProfileClickedListener {

    /**
     * The root passed in must itself be a LikerView, because any other view makes this cast throw
     * when the holder is constructed.
     */
    private val likerView: LikerView = root as LikerView

    fun bind(model: LikeModel): LikerView {
        likerView.setImageDownloader(menuController.imageDownloader)
        likerView.setData(model, this)
        return likerView
    }

    override fun onProfileClicked(clickedLiker: LikeModel) {
        menuController.navigationController.goProfile(clickedLiker.ownerId())
    }
}
