/*
 * One tab in the profile category strip. The click listener is installed once in init and forwards
 * to whatever callback the latest bind stored, so recycled holders never stack listeners. bind
 * pulls the icon, brand color and gradient from MenuController and takes the title from a string
 * array indexed by category type.
 */
package com.ralvevex.app1178.recycler.holder.profile

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.account.CategoryInformationModel
import com.ralvevex.app1178.view.profiletab.BaseProfileTabView

class ProfileTabViewHolder(root: View,
                           private val menuController: MenuController) : RecyclerView.ViewHolder(root) {
    
    private val baseProfileTabView = root.findViewById<BaseProfileTabView>(R.id.tab_item)
    // Assigned on every bind; the click handler always calls the latest one
    private lateinit var onCategoryClickedListener: () -> Unit
    /**
     * Loaded once per holder. bind indexes it by categoryType, so a value outside the array bounds
     * throws.
     */
    private val defaultTitles = root.resources.getStringArray(R.array.profile_category_titles)
    
    init {
        // A click before the first bind would throw, because the lateinit callback is still unset.
        baseProfileTabView.setOnClickListener {
            onCategoryClickedListener.invoke()
        }
    }
    
    fun bind(item: CategoryInformationModel,
             isNewCategoryChosen: Boolean,
             listener: () -> Unit) {
        val categoryType = item.categoryType
        onCategoryClickedListener = listener
        baseProfileTabView.brandColor = menuController.brandColor
        baseProfileTabView.setIcon(menuController.mainTemplate.getTabIcon(categoryType))
        baseProfileTabView.setTitle(defaultTitles[categoryType])
        baseProfileTabView.setCounter(item.counter.toString())
        baseProfileTabView.setCardGradientBackground(menuController.brandGradient)
        // Both states are set explicitly, so a recycled tab does not keep the previous selection.
        if (isNewCategoryChosen) baseProfileTabView.setSelected() else baseProfileTabView.setDefault()
    }
    
}
