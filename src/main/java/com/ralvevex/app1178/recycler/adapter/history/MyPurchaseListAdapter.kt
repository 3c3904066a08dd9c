/*
 * Shows purchases from a list owned by the adapter, with holders built by the menu controller's
 * main template. Tapping a row opens that purchase's details by its id. updatePurchases reloads or
 * appends a page, and deletePurchase removes a single entry by id.
 */
package com.ralvevex.app1178.recycler.adapter.history

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.shop.purchase.purchasemodel.PurchaseModel
import com.ralvevex.app1178.recycler.holder.history.purchase.purchaselist.BaseMyPurchaseListViewHolder

class MyPurchaseListAdapter(private val menuController: MenuController) : RecyclerView.Adapter<BaseMyPurchaseListViewHolder>() {

    private val purchases = ArrayList<PurchaseModel>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseMyPurchaseListViewHolder =
            menuController.mainTemplate.createPurchaseListAdapterViewHolder(parent)

    override fun onBindViewHolder(holder: BaseMyPurchaseListViewHolder, position: Int) {
        val purchaseModel = purchases[position]
        holder.bind(purchaseModel)
        // The click listener is set again on every bind, so a recycled holder opens the purchase
        // it now shows.
        holder.itemView.setOnClickListener { menuController.navigationController.goPurchaseInfo(purchaseModel.id) }
    }

    override fun getItemCount(): Int = purchases.size

    fun updatePurchases(modelList: List<PurchaseModel>, isPagination: Boolean) {
        if (!isPagination) {
            purchases.clear()
            purchases.addAll(modelList)
            notifyDataSetChanged()
        } else {
            purchases.addAll(modelList)
            notifyItemRangeInserted(purchases.size - modelList.size, modelList.size)
        }
    }

    fun deletePurchase(purchaseId: Int) {
        // Only the first purchase with a matching id is removed. An unknown id leaves the list and
        // the view unchanged.
        val position = purchases.indexOfFirst { it.id == purchaseId }.takeIf { it != -1 }
        position?.let { index ->
            purchases.removeAt(index)
            notifyItemRemoved(index)
        }
    }
}
