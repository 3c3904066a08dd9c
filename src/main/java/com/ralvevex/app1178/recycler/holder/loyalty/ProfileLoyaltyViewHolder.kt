/*
 * Fills a loyalty list row with a model's discount description and discount value. Both text views
 * are looked up once, when the holder is created.
 */
package com.ralvevex.app1178.recycler.holder.loyalty

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.account.MyLoyaltyModel

class ProfileLoyaltyViewHolder(root: View, private val menuController: MenuController) : RecyclerView.ViewHolder(root) {

    private val loyaltyDescriptionView = root.findViewById<TextView>(R.id.loyalty_description)
    private val loyaltyValueView = root.findViewById<TextView>(R.id.loyalty_value)

    /**
     * Copies both strings as given. A recycled holder's old text is always overwritten.
     */
    fun bind(model: MyLoyaltyModel) {
        loyaltyDescriptionView.text = model.discountDescription
        loyaltyValueView.text = model.discountValue
    }
}
