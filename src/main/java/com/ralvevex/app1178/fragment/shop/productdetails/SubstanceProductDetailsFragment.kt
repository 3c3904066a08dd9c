/*
 * Shows product details in the "substance" style. After the base view setup, it styles the
 * toolbar, add-to-cart button, details container and discount badge with the brand colors, then
 * wires taps to the gallery, the item picker and the about-product screen. When the product
 * arrives, it picks a multi-image collage or a single photo, and shows or hides the dimension and
 * description areas based on stock and content. Title and current-item updates from the base class
 * are ignored.
 */
package com.ralvevex.app1178.fragment.shop.productdetails

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.ralvevex.app1178.R
import com.ralvevex.app1178.fragment.shop.productdetails.base.BaseProductDetailsFragment
import com.ralvevex.app1178.model.adapter.ToServerAttachmentConverter
import com.ralvevex.app1178.model.file.geekFile.GeekFile
import com.ralvevex.app1178.model.settings.brandgradient.colors
import com.ralvevex.app1178.model.shop.productdetails.product.isOutOfStock
import com.ralvevex.app1178.util.initSubstanceToolbar
import com.ralvevex.app1178.util.extension.android.colorizeBackgroundStroke
import com.ralvevex.app1178.util.extension.android.setVisible
import com.ralvevex.app1178.util.stylefactory.substanceButtonBg

import kotlinx.android.synthetic.main.fragment_product_details_substance.*

class SubstanceProductDetailsFragment : BaseProductDetailsFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_product_details_substance
    override fun getMenuLayoutId(): Int = R.menu.menu_substance_cart
    override fun isPickerVisible(): Boolean = false
    // Both icons are loaded lazily on first read. They need the fragment to be attached, because
    // context!! throws when it is null.
    override val wishIcon: Drawable? by lazy {
        ContextCompat.getDrawable(context!!, R.drawable.ic_wishlist_substance)
    }
    override val wishPressedIcon: Drawable? by lazy {
        ContextCompat.getDrawable(context!!, R.drawable.ic_wishlist_substance_pressed)
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        // Runs after super.onViewCreated, so the views and menuController already exist. The
        // details container's stroke uses the first color from the brand gradient.
        menuController.apply {
            initSubstanceToolbar(this, substanceToolbar, toolbar)
            itemPickerView.apply {
                setTitleVisibility(false)
            }
            addToCartBtn.background = substanceButtonBg(resources, brandGradient)
            productDetailsContainer.colorizeBackgroundStroke(colors(brandGradient)[0])
            substanceToolbar.setTitleDisable()
            toolbar.title = null
            discountBadgeTv.setBackgroundColor(brandColor)
        }
        initClickListener()
    }

    private fun initClickListener() {
        productPhotoCv.setOnClickListener { onPhotoClicked() }
        optionsLabel.setOnClickListener { onPickerClicked() }
        filterImageIv.setOnClickListener { onPickerClicked() }
        // This uses descriptions!!. onProductReceived shows the container only when descriptions
        // is non-empty and the product is in stock.
        productDetailsContainer.setOnClickListener {
            menuController.navigationController.goAboutProduct(productModel.descriptions!!)
        }
    }

    // Opens the full-screen gallery at index 0 only when the product has at least one file.
    // Otherwise the tap does nothing.
    private fun onPhotoClicked() {
        (productModel.files?.takeIf { it.isNotEmpty() })?.let {
            menuController.navigationController.goFullScreenGallery(productPhotoIv, it, 0)
        }
    }

    private fun onPickerClicked() {
        itemPickerView.showPicker(childFragmentManager)
    }

    // Left empty, so titles the base class sets do not appear in this layout.
    override fun setTitle(title: String) {}

    override fun setCurrentItem(position: Int) {}

    // Hides the dimension area when the product has no dimension or is out of stock. The details
    // container is shown only for an in-stock product with non-empty descriptions.
    override fun onProductReceived() {
        super.onProductReceived()
        initProductPhotos()
        if (!productModel.hasAnyDimension || productModel.isOutOfStock()) {
            dimensionPickedContainer.setVisible(false)
        }
        productDetailsContainer.setVisible(productModel.descriptions?.isNotEmpty() == true && isOutOfStock.not())
    }

    // Picks the photo display from the number of converted attachments. For example, three files
    // fill the collage, while one file hides the collage and loads that file's fileName into the
    // photo card with a placeholder.
    private fun initProductPhotos() {
        val serverAttachments = ToServerAttachmentConverter().convert(productModel.files as List<GeekFile>)
        serverAttachments.takeIf { it.size > 1 }?.run {
            substanceCollageView.apply {
                setMenuController(this@SubstanceProductDetailsFragment.menuController)
                setAttachments(this@run)
            }
        } ?: run {
            substanceCollageView.setVisible(false)
            productPhotoCv.setVisible(true)
            if (serverAttachments.isNotEmpty()) {
                menuController.imageDownloader.downloadArtyGeekImage(productPhotoIv, serverAttachments.first().fileName,
                    R.drawable.ic_substance_placeholder)
            } else {
                // With no attachments, the placeholder is shown fit-center in the photo card.
                productPhotoIv.apply {
                    scaleType = ImageView.ScaleType.FIT_CENTER
                    setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_substance_placeholder))
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(productId: Int) = SubstanceProductDetailsFragment().apply {
            arguments = getArgumentsBundle(productId)
        }
    }
}
