/*
 * Shows a list of MyLoyaltyModel entries in a RecyclerView. setLoyalties replaces the whole list,
 * and each row is inflated from item_my_loyalty and bound by ProfileLoyaltyViewHolder, which also
 * gets the shared MenuController.
 */
package com.ralvevex.app1178.recycler.adapter.loyalty

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.account.MyLoyaltyModel
import com.ralvevex.app1178.recycler.holder.loyalty.ProfileLoyaltyViewHolder
import com.ralvevex.app1178.util.extension.android.inflate

class ProfileLoyaltyAdapter(
    private val menuController: MenuController
) : RecyclerView.Adapter<ProfileLoyaltyViewHolder>() {

    /**
     * The adapter owns this list, so later changes to a list passed to setLoyalties do not show
     * until setLoyalties is called again.
     */
    private val loyalties = mutableListOf<MyLoyaltyModel>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProfileLoyaltyViewHolder {
        return ProfileLoyaltyViewHolder(parent.inflate(R.layout.item_my_loyalty), menuController)
    }

    override fun onBindViewHolder(holder: ProfileLoyaltyViewHolder, position: Int) {
        holder.bind(loyalties[position])
    }

    override fun getItemCount(): Int {
        return loyalties.size
    }

    fun setLoyalties(modelList: List<MyLoyaltyModel>) {
        loyalties.clear()
        loyalties.addAll(modelList)
        notifyDataSetChanged()
    }
}
