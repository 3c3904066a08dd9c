/*
 * Shows a product feed item with a photo, name, price and buy button, and sends taps on the photo
 * or the button to the product details screen. init resolves the views and registers this view as
 * the click listener for both. bindModel fills them from the product, using the app settings to
 * decide whether prices are hidden and the menu controller's valid currency. The subclass supplies
 * the placeholder and styles the buy button.
 */
package com.ralvevex.app1178.view.feed

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ralvevex.app1178.R
import com.ralvevex.app1178.model.feed.FeedModel
import com.ralvevex.app1178.model.shop.productdetails.baseproductmodel.BaseProductModel
import com.ralvevex.app1178.recycler.util.getValidCurrency
import com.ralvevex.app1178.recycler.util.showListProductPrices

abstract class BaseFeedProductView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        BaseFeedView(context, attrs, defStyleAttr), View.OnClickListener {

    protected abstract fun getPlaceholderId(): Int

    private lateinit var buyProductButton: TextView
    private lateinit var photoView: ImageView
    private lateinit var productName: TextView
    private lateinit var productPrice: TextView

    public override fun init() {
        super.init()
        photoView = findViewById(R.id.photo)
        productName = findViewById(R.id.product_name)
        productPrice = findViewById(R.id.product_price)
        buyProductButton = findViewById(R.id.product_buy)
        buyProductButton.setOnClickListener(this)
        photoView.setOnClickListener(this)
    }

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)
        initBuyButton(buyProductButton)
        val validCurrency = menuController.getValidCurrency()
        val shouldHidePrice = menuController.appConfigStorage.appSettings.isPricesHidden
        // Asserts the product payload is present, so a feed model without one throws here.
        val product = model.productModel!!

        showListProductPrices(shouldHidePrice, product as BaseProductModel, validCurrency, null, productPrice, null)
        productName.text = product.name
        // An empty name is passed when the product has no files, which also selects FIT_CENTER
        // below.
        val imageName = product.files.firstOrNull()?.imageName ?: ""
        val placeholderId = getPlaceholderId()
        menuController.imageDownloader.downloadArtyGeekImage(photoView, imageName, placeholderId)
        // INVISIBLE keeps the button's space in the layout for deleted products.
        buyProductButton.visibility = if (product.isDeleted) INVISIBLE else VISIBLE
        photoView.scaleType = if (imageName.isEmpty()) ImageView.ScaleType.FIT_CENTER else ImageView.ScaleType.CENTER_CROP
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.photo, R.id.product_buy ->
                if (!feedModel.productModel?.isDeleted!!)
                    menuController.navigationController.goProductDetails(feedModel.productModel!!.id)
        }
    }

    protected abstract fun initBuyButton(buyButton: TextView)
}
