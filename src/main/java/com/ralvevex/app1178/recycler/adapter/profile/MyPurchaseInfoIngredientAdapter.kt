/*
 * Holds the ingredients of one purchased product and binds each to a
 * MyPurchaseInfoIngredientViewHolder, which also receives menuController. Each row uses the one
 * ingredient layout id from the main template. setModelList swaps in a new list and redraws
 * everything.
 */
package com.ralvevex.app1178.recycler.adapter.profile

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.history.PurchaseAppProduct
import com.ralvevex.app1178.recycler.holder.profile.MyPurchaseInfoIngredientViewHolder
import com.ralvevex.app1178.util.extension.android.inflate

/**
 * The ingredients of a purchased product, in the template family's row layout.
 */
class MyPurchaseInfoIngredientAdapter(private val menuController: MenuController)
    : RecyclerView.Adapter<MyPurchaseInfoIngredientViewHolder>() {

    /**
     * Its own copy of the items: changes to the list passed to setModelList show only after
     * another call.
     */
    private val ingredients = ArrayList<PurchaseAppProduct>()

    fun setModelList(models: List<PurchaseAppProduct>) {
        ingredients.clear()
        ingredients.addAll(models)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            MyPurchaseInfoIngredientViewHolder(parent.inflate(menuController.mainTemplate.purchaseInfoProductIngredientLayoutId), menuController)

    override fun onBindViewHolder(holder: MyPurchaseInfoIngredientViewHolder, position: Int) = holder.bindModel(ingredients[position])

    override fun getItemCount() = ingredients.size
}
