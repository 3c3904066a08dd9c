/*
 * Lists TabSectionsItem entries and picks the row style from the list size, not from each item.
 * updateItems replaces or appends sections and then refreshes everything. When there is more than
 * one section, every row gets the multi-section view. Holders or layouts come from
 * menuController.mainTemplate.
 */
package com.ralvevex.app1178.recycler.adapter.page

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.addon.TabSectionsItem
import com.ralvevex.app1178.recycler.holder.page.BaseSectionViewHolder
import com.ralvevex.app1178.recycler.holder.page.ItemMultiSectionViewHolder
import com.ralvevex.app1178.util.extension.android.inflate

class SectionRecyclerAdapter(private val menuController: MenuController, private val isShowSharing: Boolean) :
        RecyclerView.Adapter<BaseSectionViewHolder>() {

    private val sectionList = mutableListOf<TabSectionsItem>()

    companion object {
        private const val SINGLE_SECTION_VIEW_TYPE = 0
        private const val MULTI_SECTION_VIEW_TYPE = 1
    }

    /**
     * With pagination true the new sections are added after the current ones; otherwise they
     * replace them. For example, 1 existing section plus 2 paged ones gives 3 rows, and all 3
     * switch to the multi view.
     */
    fun updateItems(sections: List<TabSectionsItem>, pagination: Boolean) {
        sectionList.apply {
            if (!pagination) {
                clear()
            }
            addAll(sections)
        }
        // A full refresh is needed because a change in size can change the view type of rows
        // already shown.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseSectionViewHolder = when (viewType) {
        SINGLE_SECTION_VIEW_TYPE -> menuController.mainTemplate.getItemSinglePageViewHolder(menuController, parent)

        MULTI_SECTION_VIEW_TYPE -> ItemMultiSectionViewHolder(
                parent.inflate(menuController.mainTemplate.itemMultiSelectionLayoutId), menuController)

        else -> throw IllegalArgumentException("No item view type found")
    }

    override fun getItemCount(): Int = sectionList.size

    override fun onBindViewHolder(holder: BaseSectionViewHolder, position: Int) {
        val section = sectionList[position]
        // isShowSharing is fixed at construction and passed to every bind.
        holder.bind(section, isShowSharing)
    }

    override fun getItemViewType(position: Int): Int = if (itemCount > 1) {
        MULTI_SECTION_VIEW_TYPE
    } else {
        SINGLE_SECTION_VIEW_TYPE
    }
}
