/*
 * Shows a list of text values as rows, where tapping a row makes it the single selected row and
 * passes its position to the callback given to the constructor. Only one index,
 * lastSelectedPosition, holds the selection, and each bind compares the row against it. A tap
 * first redraws the newly tapped row and the previously selected row, then calls the callback.
 */
package com.ralvevex.app1178.recycler.adapter.profileedit

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app1178.R
import com.ralvevex.app1178.recycler.holder.profileedit.SubstanceProfileEditBirthViewHolder
import com.ralvevex.app1178.util.extension.android.inflate

class SubstanceProfileEditBirthAdapter(
        private val onProfileEditBirthClickListener: (Int) -> Unit
) : RecyclerView.Adapter<SubstanceProfileEditBirthViewHolder>() {

    private val items = ArrayList<CharSequence>()
    /**
     * Starts at -1, a value no row position can equal, so no row is drawn as selected until the
     * first tap.
     */
    private var lastSelectedPosition = NO_SELECTED_POSITION

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubstanceProfileEditBirthViewHolder =
            SubstanceProfileEditBirthViewHolder(parent.inflate(R.layout.item_profile_edit_birth_substance))

    override fun onBindViewHolder(holder: SubstanceProfileEditBirthViewHolder, position: Int) {
        holder.bind(
                value = items[position],
                isSelected = lastSelectedPosition == position
        )
        // The listener captures the position from this bind, so a tap reports the index the row
        // had when it was last bound.
        holder.itemView.setOnClickListener {
            selectItem(position)
            onProfileEditBirthClickListener.invoke(position)
        }
    }

    override fun getItemCount(): Int = items.size

    fun setItems(items: List<CharSequence>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * Both rows are redrawn, so the old row loses its highlight and the new one gains it; the
     * index is updated before those rebinds run.
     */
    private fun selectItem(position: Int) {
        notifyItemChanged(position)
        notifyItemChanged(lastSelectedPosition)
        lastSelectedPosition = position
    }

    companion object {
        private const val NO_SELECTED_POSITION = -1
    }
}
