/*
 * Shows a list of AppDataModel rows, each bound by an AboutDataViewHolder that receives the
 * section click callback. addAll replaces the whole list and redraws every row. The row layout is
 * read from the menu controller's main template whenever a holder is created, so all rows share
 * one view type.
 */
package com.ralvevex.app1178.recycler.adapter.about

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.about.appdata.AppDataModel
import com.ralvevex.app1178.model.about.appdata.SectionType
import com.ralvevex.app1178.recycler.holder.about.AboutDataViewHolder
import com.ralvevex.app1178.util.extension.android.inflate

class AboutDataAdapter(private val menuController: MenuController,
                       private val onSectionClicked: (section: SectionType) -> Unit) : RecyclerView.Adapter<AboutDataViewHolder>() {

    private val appDataModels = mutableListOf<AppDataModel>()

    /**
     * Clears before adding, so a repeated call replaces rows rather than appending. The caller's
     * elements are added to this adapter's own list, so later changes to the caller's list itself
     * do not show until the next call.
     */
    fun addAll(appDataModels: List<AppDataModel>) {
        this.appDataModels.clear()
        this.appDataModels.addAll(appDataModels)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = 
        AboutDataViewHolder(parent.inflate(menuController.mainTemplate.appDataLayoutId), onSectionClicked)

    override fun onBindViewHolder(holder: AboutDataViewHolder, position: Int) {
        holder.bind(appDataModels[position])
    }

    override fun getItemCount(): Int {
        return appDataModels.size
    }
}
