/*
 * Shows ButtonsItem entries as either button-style or text-style links. One adapter-wide flag,
 * isShowLinkAsButton, picks the view type for every row. onCreateViewHolder maps that type to a
 * holder and layout, and onBindViewHolder casts back to the matching holder.
 */
package com.ralvevex.app1178.recycler.adapter.page

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.addon.ButtonsItem
import com.ralvevex.app1178.recycler.holder.page.ItemButtonLinkViewHolder
import com.ralvevex.app1178.recycler.holder.page.ItemTextLinkViewHolder
import com.ralvevex.app1178.util.extension.android.inflate

class SectionButtonsRecyclerAdapter(
    private val menuController: MenuController
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val BUTTON_LINK_VIEW_TYPE = 0
        private const val TEXT_LINK_VIEW_TYPE = 1
    }

    /**
     * getItemViewType reads this on every call: true gives TEXT_LINK_VIEW_TYPE and false gives
     * BUTTON_LINK_VIEW_TYPE. Setting it does not refresh the adapter, so rows are rebuilt only at
     * the next refresh, such as the one addAll triggers.
     */
    internal var isShowLinkAsButton = false

    private val buttonsList = mutableListOf<ButtonsItem>()

    fun addAll(buttons: List<ButtonsItem>) {
        buttonsList.clear()
        buttonsList.addAll(buttons)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            BUTTON_LINK_VIEW_TYPE -> ItemButtonLinkViewHolder(parent.inflate(R.layout.item_section_button_link), menuController)
            // The text-link layout id comes from the template on menuController, not from a fixed
            // resource.
            TEXT_LINK_VIEW_TYPE -> ItemTextLinkViewHolder(parent.inflate(menuController.mainTemplate.itemTextLinkLayoutId), menuController)
            else -> throw IllegalArgumentException()
        }
    }

    override fun getItemCount(): Int = buttonsList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each cast depends on the holder having been created for the same view type, which holds
        // while the flag is unchanged between creation and binding.
        when (getItemViewType(position)) {
            BUTTON_LINK_VIEW_TYPE -> (holder as ItemButtonLinkViewHolder).bind(buttonsList[position])

            TEXT_LINK_VIEW_TYPE -> (holder as ItemTextLinkViewHolder).bind(buttonsList[position])
        }
    }

    override fun getItemViewType(position: Int) = if (isShowLinkAsButton) {
        TEXT_LINK_VIEW_TYPE
    } else {
        BUTTON_LINK_VIEW_TYPE
    }
}
