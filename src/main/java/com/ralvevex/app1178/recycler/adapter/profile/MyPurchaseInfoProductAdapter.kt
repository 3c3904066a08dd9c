/*
 * Holds its own copy of the product list and asks the main template for each row's holder, so the
 * row layout depends on the template the MenuController carries. Nothing shows until setModelList
 * is called.
 */
package com.ralvevex.app1178.recycler.adapter.profile

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.history.PurchaseAppProduct
import com.ralvevex.app1178.recycler.holder.history.purchase.purchaseinfoproduct.BaseMyPurchaseInfoProductViewHolder

/**
 * The products of a past purchase, in the template family's row style.
 */
class MyPurchaseInfoProductAdapter(private val menuController: MenuController)
    : RecyclerView.Adapter<BaseMyPurchaseInfoProductViewHolder>() {

    private val products = ArrayList<PurchaseAppProduct>()

    /**
     * Copies the given items, so later changes to the caller's list do not reach the rows until
     * this is called again.
     */
    fun setModelList(models: List<PurchaseAppProduct>) {
        products.clear()
        products.addAll(models)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            menuController.mainTemplate.createMyPurchaseInfoProductAdapterViewHolder(parent, menuController)

    override fun onBindViewHolder(holder: BaseMyPurchaseInfoProductViewHolder, position: Int) =
            holder.bindModel(products[position])

    override fun getItemCount() = products.size
}
