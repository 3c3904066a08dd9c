package com.ralvevex.app1178.recycler.holder.chat

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * The row between found conversations and found users.
 */
class ChatSearchDelimeterViewHolder(view: View) : RecyclerView.ViewHolder(view)
