/*
 * Fills one ingredient row in the purchase details: the image comes through MenuController's
 * downloader with the template placeholder, followed by the name, a price formatted from the
 * model's currency and price, and a quantity line built from a string resource.
 */
package com.ralvevex.app1178.recycler.holder.profile

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.history.PurchaseAppProduct
import com.ralvevex.app1178.util.formatPrice

class MyPurchaseInfoIngredientViewHolder(root: View,
                                         private val menuController: MenuController) : RecyclerView.ViewHolder(root) {
    
    private val ingredientImage = root.findViewById<ImageView>(R.id.ingredient_image)
    private val ingredientTitle = root.findViewById<TextView>(R.id.ingredient_title)
    private val ingredientPrice = root.findViewById<TextView>(R.id.ingredient_price)
    private val ingredientsAmount = root.findViewById<TextView>(R.id.ingredients_amount)
    
    fun bindModel(model: PurchaseAppProduct) {
        // The placeholder comes from mainTemplate, so it follows the active template rather than a
        // fixed drawable.
        menuController.imageDownloader.downloadArtyGeekImage(ingredientImage,
                model.imageName,
                menuController.mainTemplate.placeholderImage)
        ingredientTitle.text = model.name
        ingredientPrice.text = formatPrice(model.currency, model.price)
        // amount is the format argument of Q_TY_WITH_NUMBER; the resource string decides where the
        // number appears and how it is worded.
        ingredientsAmount.text = ingredientsAmount.resources.getString(R.string.Q_TY_WITH_NUMBER, model.amount)
    }
}
