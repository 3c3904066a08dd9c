/*
 * Builds the tab list one addCategory call at a time. Each tab takes its data from the profile's
 * category with the same type, or from a fresh model when the profile has none. A tap
 * re-highlights through setLastChosenPosition and then passes the position to the caller's
 * callback. decreaseCounter stores a modified copy, so the profile's own category objects stay
 * unchanged here.
 */
package com.ralvevex.app1178.recycler.adapter.profile

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.account.AppProfile
import com.ralvevex.app1178.model.account.CategoryInformationModel
import com.ralvevex.app1178.recycler.holder.profile.ProfileTabViewHolder
import com.ralvevex.app1178.util.extension.android.inflate

/**
 * The tab strip of the profile: one tab per added category with the profile's item count; a tap
 * highlights the tab and reports its position.
 */
class ProfileTabAdapter(private val menuController: MenuController,
                        private val appProfile: AppProfile,
                        private val onTabClick: (Int) -> Unit) : RecyclerView.Adapter<ProfileTabViewHolder>() {

    private val categories = ArrayList<CategoryInformationModel>()
    /**
     * Starts at 0, so the first tab is highlighted before any choice.
     */
    private var chosenPosition = 0

    fun addCategory(categoryType: Int) {
        categories.add(appProfile.categories.firstOrNull { it.categoryType == categoryType }
                ?: CategoryInformationModel(categoryType))
        notifyItemInserted(categories.size - 1)
    }

    /**
     * A negative position (no tab chosen yet) keeps the first tab highlighted.
     */
    fun setLastChosenPosition(position: Int) {
        chosenPosition = position.coerceAtLeast(0)
        notifyDataSetChanged()
    }

    fun decreaseCounter(categoryType: Int) {
        val index = categories.indexOfFirst { it.categoryType == categoryType }
        if (index < 0) return
        val category = categories[index]
        // The counter is floored at zero: 1 becomes 0 and 0 stays 0. An unknown type has already
        // returned above.
        categories[index] = category.copy(counter = (category.counter - 1).coerceAtLeast(0))
        notifyItemChanged(index)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ProfileTabViewHolder(parent.inflate(menuController.mainTemplate.tabLayoutId), menuController)

    override fun onBindViewHolder(holder: ProfileTabViewHolder, position: Int) {
        holder.bind(categories[position], position == chosenPosition) {
            // The position is read at tap time rather than captured at bind, so it stays correct
            // after tabs are inserted before this one.
            val clicked = holder.adapterPosition
            setLastChosenPosition(clicked)
            onTabClick(clicked)
        }
    }

    override fun getItemCount() = categories.size
}
