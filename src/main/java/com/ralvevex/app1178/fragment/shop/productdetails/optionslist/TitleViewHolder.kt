/*
 * Holds the TextView of a group title row; the adapter passes the group's name into bind.
 */
package com.ralvevex.app1178.fragment.shop.productdetails.optionslist

import android.view.View
import android.widget.TextView

import androidx.media.R
import androidx.recyclerview.widget.RecyclerView

class TitleViewHolder(root: View) : RecyclerView.ViewHolder(root) {

    val title : TextView = root.findViewById(R.id.title)

    fun bind(name: String){
        title.text = name
    }
}
