/*
 * Binds one purchased product in a purchase details list: its image, name, formatted price,
 * quantity and a nested list of its ingredients. The nested RecyclerView and its adapter are built
 * once in init. After that, each bind only gives the adapter a new list. bindModel hands off to
 * initContent, which subclasses override to fill extra views.
 */
package com.ralvevex.app1178.recycler.holder.history.purchase.purchaseinfoproduct

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.CallSuper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.history.PurchaseAppProduct
import com.ralvevex.app1178.recycler.adapter.profile.MyPurchaseInfoIngredientAdapter
import com.ralvevex.app1178.util.formatPrice
import com.ralvevex.app1178.util.extension.android.setVisible

abstract class BaseMyPurchaseInfoProductViewHolder(root: View,
                                                   private val menuController: MenuController
): RecyclerView.ViewHolder(root) {

    /**
     * Assigned by initRecycler during construction, so it is set before any bind reaches
     * initContent.
     */
    private lateinit var recyclerAdapter: MyPurchaseInfoIngredientAdapter
    
    private val productIv: ImageView = root.findViewById(R.id.product_image)
    private val productTitleTv: TextView = root.findViewById(R.id.product_title)
    private val productPriceTv: TextView = root.findViewById(R.id.product_price)
    private val ingredientsTitleTv: TextView = root.findViewById(R.id.ingredients_title)
    private val ingredientTv: RecyclerView = root.findViewById(R.id.ingredient_recycler)
    private val productsAmountTv: TextView = root.findViewById(R.id.products_amount)

    /**
     * Init blocks and property initializers run in declaration order, so this block sees
     * ingredientTv already found. Placed above the fields, it would hit an uninitialized view.
     */
    init {
        initRecycler()
    }

    fun bindModel(model: PurchaseAppProduct) {
        initContent(model)
    }

    @CallSuper
    protected open fun initContent(model: PurchaseAppProduct): Any {
        menuController.imageDownloader.downloadArtyGeekImage(productIv,
                model.imageName,
                menuController.mainTemplate.placeholderImage
        )
        productTitleTv.text = model.name
        productPriceTv.text = formatPrice(model.currency, model.price)
        // The string resource is a format string filled with model.amount.
        productsAmountTv.text = productsAmountTv.context.resources.getString(R.string.Q_TY_WITH_NUMBER, model.amount)
        // Ingredients are shown only when the product has components
        return model.productComponents.takeIf { !it.isNullOrEmpty() }?.run {
            ingredientsTitleTv.setVisible(true)
            ingredientTv.setVisible(true)
            recyclerAdapter.setModelList(model.productComponents)
        } ?: run {
            ingredientsTitleTv.setVisible(false)
            ingredientTv.setVisible(false)
        }
    }

    /**
     * The adapter is created here, and the field is set before it is attached as the list's
     * adapter.
     */
    private fun initRecycler() = ingredientTv.apply {
        setHasFixedSize(true)
        layoutManager = LinearLayoutManager(context)
        recyclerAdapter = MyPurchaseInfoIngredientAdapter(menuController)
        adapter = recyclerAdapter
    }

}
