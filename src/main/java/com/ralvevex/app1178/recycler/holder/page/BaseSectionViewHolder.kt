/*
 * Base holder for a page section row: it shows the title, the description and a share toggle,
 * hosts a nested vertical list of the section's buttons, and leaves the photo area to subclasses
 * through initSectionPhotos. The nested list's adapter, spacing and the share click handler are
 * set up once in init, and bind pushes each new section into them. Toggling share posts an event
 * on the default EventBus with the new state and the bound section's id.
 */
package com.ralvevex.app1178.recycler.holder.page

import android.view.View
import android.widget.CheckedTextView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.addon.TabSectionsItem
import com.ralvevex.app1178.model.eventbus.AddSectionToShareListEvent
import com.ralvevex.app1178.recycler.adapter.page.SectionButtonsRecyclerAdapter
import com.ralvevex.app1178.recycler.decoration.SpaceAfterItemsDecoration
import com.ralvevex.app1178.util.extension.android.setVisible

import org.greenrobot.eventbus.EventBus

abstract class BaseSectionViewHolder(itemView: View, protected val menuController: MenuController) :
    RecyclerView.ViewHolder(itemView) {

    /**
     * Set by bind and read by the share click handler, so bind must run before the toggle is
     * clicked.
     */
    protected lateinit var sectionItem: TabSectionsItem

    protected val sectionNameTv = itemView.findViewById<TextView>(R.id.section_name_tv)
    protected val sectionDescriptionTv = itemView.findViewById<TextView>(R.id.section_description_tv)

    protected val buttonsRv: RecyclerView = itemView.findViewById(R.id.buttons_recycler_view)
    protected val shareBtn = itemView.findViewById<CheckedTextView>(R.id.section_send_by_email_tv)

    protected var sectionButtonsRecyclerAdapter = SectionButtonsRecyclerAdapter(menuController)

    init {
        with(buttonsRv) {
            adapter = sectionButtonsRecyclerAdapter
            layoutManager = LinearLayoutManager(itemView.context)
            // getDimension returns pixels as a float and toInt truncates, so 12.75 becomes a 12 px
            // gap after items.
            val componentOffsetPx =
                resources.getDimension(R.dimen.bottom_page_recycler_item_button_padding).toInt()
            addItemDecoration(SpaceAfterItemsDecoration(componentOffsetPx))
        }
        menuController.mainTemplate.initAddonSendByEmailCheckBox(shareBtn, menuController)
        shareBtn.setOnClickListener {
            // The new state is derived from the current one and posted before the button itself
            // changes.
            val isChecked = !shareBtn.isChecked
            EventBus.getDefault().post(
                AddSectionToShareListEvent(isChecked, sectionItem.id)
            )
            shareBtn.isChecked = isChecked
        }
    }

    fun bind(item: TabSectionsItem, isShowSharing: Boolean) {
        with(itemView) {
            // Assigned first so that a later share click reports this item's id, not the id of the
            // item bound before recycling.
            sectionItem = item
            with(sectionNameTv) {
                text = item.title
            }
            with(sectionDescriptionTv) {
                text = item.description
            }
            with(shareBtn) {
                setVisible(isShowSharing)
            }
            initSectionPhotos(item)
            initSectionButtonsRecycler(item)
        }
    }

    private fun initSectionButtonsRecycler(sectionsItem: TabSectionsItem) {
        val isTextButton = sectionsItem.displayButtonsAsLink
        val buttons = sectionsItem.buttons
        sectionButtonsRecyclerAdapter.isShowLinkAsButton = isTextButton
        sectionButtonsRecyclerAdapter.addAll(buttons)
    }

    abstract fun initSectionPhotos(sectionItem: TabSectionsItem)
}
