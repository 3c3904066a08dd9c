/*
 * Row holder for the profile edit list that shows one text value with a selection marker beside
 * it.
 */
package com.ralvevex.app1178.recycler.holder.profileedit

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app1178.R
import com.ralvevex.app1178.util.extension.android.setVisible
import com.ralvevex.app1178.util.extension.android.view

class SubstanceProfileEditBirthViewHolder(root: View) : RecyclerView.ViewHolder(root) {

    private val dataView: TextView by view(R.id.data)
    private val selectedView: ImageView by view(R.id.selected_view)

    /**
     * Both the text and the marker visibility are set on every bind, so a recycled row never keeps
     * another row's selection.
     */
    fun bind(value: CharSequence, isSelected: Boolean) {
        dataView.text = value
        selectedView.setVisible(isSelected)
    }
}
