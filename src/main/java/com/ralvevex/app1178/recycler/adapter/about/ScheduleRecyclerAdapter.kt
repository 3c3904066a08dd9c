/*
 * Shows DailySchedule rows using a layout taken from the menu controller's main template. addAll
 * swaps in a new list and refreshes every row. Each bind passes the row's schedule together with a
 * formatter obtained from the configured time format.
 */
package com.ralvevex.app1178.recycler.adapter.about

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.about.DailySchedule
import com.ralvevex.app1178.recycler.holder.about.ItemScheduleRowViewHolder
import com.ralvevex.app1178.util.extension.android.inflate

class ScheduleRecyclerAdapter(private val menuController: MenuController) : RecyclerView.Adapter<ItemScheduleRowViewHolder>() {

    private val dailyScheduleList = mutableListOf<DailySchedule>()

    /**
     * Replaces rather than appends, and an empty list leaves the view with no rows.
     */
    fun addAll(dailyScheduleList: List<DailySchedule>) {
        this.dailyScheduleList.clear()
        this.dailyScheduleList.addAll(dailyScheduleList)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemScheduleRowViewHolder {
        return ItemScheduleRowViewHolder(parent.inflate(menuController.mainTemplate.scheduleLayoutId))
    }

    override fun onBindViewHolder(holder: ItemScheduleRowViewHolder, position: Int) {
        // The formatter is requested from the config storage on every bind, so each row uses
        // whatever time format the config holds at the moment it is bound.
        holder.bind(dailyScheduleList[position], menuController.appConfigStorage.timeFormat.getFormatter())
    }

    override fun getItemCount(): Int {
        return dailyScheduleList.size
    }
}
