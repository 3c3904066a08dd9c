/*
 * Fills an about-screen section card with its logo, title and data lines, and reports the section
 * type through the listener when the card is tapped.
 */
package com.ralvevex.app1178.recycler.holder.about

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app1178.R
import com.ralvevex.app1178.model.about.appdata.AppDataModel
import com.ralvevex.app1178.model.about.appdata.SectionType

class AboutDataViewHolder(private val root: View,
                                   internal val listener: (SectionType) -> Unit)
    : RecyclerView.ViewHolder(root) {

    /**
     * Read through a safe call, so a layout without this view still binds.
     */
    private val sectionIv = root.findViewById<ImageView>(R.id.section_logo_iv)
    private val sectionNameTv = root.findViewById<TextView>(R.id.section_name_tv)
    private val dataListTv = root.findViewById<TextView>(R.id.data_list_tv)

    fun bind(appDataModel: AppDataModel) {
        sectionIv?.setImageResource(appDataModel.sectionLogoId)
        sectionNameTv.setText(appDataModel.sectionTitleId)
        // Each entry in dataList goes on its own line.
        dataListTv.text = TextUtils.join("\n", appDataModel.dataList)
        // Set again on every bind, so a recycled holder reports the section of the model it now
        // shows.
        root.setOnClickListener {
            listener.invoke(appDataModel.sectionType)
        }
    }
}
