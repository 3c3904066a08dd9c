/*
 * Product details screen that shows a photo pager, a description entry and an ingredients entry
 * for one product. newInstance builds the fragment with the product id argument. When the base
 * fragment reports a loaded product, the ingredients row, photo pager and description row are set
 * up from productModel. Toolbar styling, the item picker title and the click listeners are set up
 * earlier, in onViewCreated.
 */
package com.ralvevex.app1178.fragment.shop.productdetails

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ViewFlipper

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.ralvevex.app1178.R
import com.ralvevex.app1178.adapter.PhotosAdapter
import com.ralvevex.app1178.fragment.shop.productdetails.base.BaseProductDetailsFragment
import com.ralvevex.app1178.model.file.geekFile.GeekFile
import com.ralvevex.app1178.util.extension.android.colorizeDrawable
import com.ralvevex.app1178.util.extension.android.setVisible
import com.ralvevex.app1178.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app1178.util.preventMultipleClick
import com.duolingo.open.rtlviewpager.RtlViewPager

import me.relex.circleindicator.CircleIndicator

import timber.log.Timber

class BlueberryProductDetailsFragment : BaseProductDetailsFragment() {

    companion object {
        val TAG: String = BlueberryProductDetailsFragment::class.java.simpleName

        @JvmStatic
        fun newInstance(productId: Int): BlueberryProductDetailsFragment {
            return BlueberryProductDetailsFragment().apply {
                arguments = getArgumentsBundle(productId)
            }
        }
    }

    /**
     * The drawable is created on first read and cached. context!! throws if the fragment is
     * detached at that moment.
     */
    override val wishIcon: Drawable? by lazy {
        ContextCompat.getDrawable(context!!, R.drawable.ic_wishlist_substance)
    }

    // Pressed wish icon is tinted with the brand color
    override val wishPressedIcon: Drawable?
        get() = ContextCompat.getDrawable(context!!, R.drawable.ic_wishlist_pressed)?.apply {
            // This is a getter, so each read loads the drawable again and tints it, unlike the
            // cached wishIcon.
            colorizeDrawable(menuController.brandColor)
        }

    override fun isPickerVisible(): Boolean = true

    override fun setCurrentItem(position: Int) {
        requireView().findViewById<RtlViewPager>(R.id.productsViewPager).setCurrentItem(position)
    }

    override fun setTitle(title: String) {
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = title
    }

    /**
     * The base handling runs first. The rows and pager here then read the productModel that it
     * received.
     */
    override fun onProductReceived() {
        super.onProductReceived()
        initIngredients()
        initProductPhotosViewPager()
        // The row is visible only when descriptions is non-null and non-empty. A null list falls
        // back to false.
        requireView().findViewById<LinearLayout>(R.id.productDetailsContainer).setVisible(productModel.descriptions?.isNotEmpty() ?: false)
    }

    override fun getLayoutId(): Int = R.layout.fragment_product_details_blueberry

    override fun getMenuLayoutId(): Int = R.menu.menu_blueberry_cart

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)

        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        val statusBar = requireView().findViewById<View>(R.id.statusBar)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)

        val itemPicker = itemPickerView
        itemPicker.setTitle(R.string.CHOOSE_CHARACTERISTIC)
        itemPicker.setTitleVisibility(true)

        addToCartBtn.background.colorizeDrawable(menuController.brandColor)
        requireView().findViewById<LinearLayout>(R.id.productDetailsContainer).setOnClickListener {
            // descriptions!! throws if a click arrives while descriptions is null.
            menuController.navigationController.goAboutProduct(productModel.descriptions!!)
        }
        addToCartBtn.background.colorizeDrawable(menuController.brandColor)
        requireView().findViewById<LinearLayout>(R.id.ingredientsContainer).setOnClickListener {
            onGoToIngredientsClicked()
        }
    }

    private fun initProductPhotosViewPager() {
        Timber.d("initProductPhotosViewPager")
        val fileList: List<GeekFile>? = productModel.files
        // With no files the flipper stays on its first child and no adapter is attached.
        if (fileList != null && fileList.isNotEmpty()) {
            requireView().findViewById<ViewFlipper>(R.id.photoViewFlipper).showNext()
            val adapter = PhotosAdapter(requireView().findViewById<RtlViewPager>(R.id.productsViewPager), fileList, this, menuController)
            requireView().findViewById<RtlViewPager>(R.id.productsViewPager).run {
                // Position 0 is set before the adapter, so the pager opens on the first photo.
                setCurrentItem(0)
                setAdapter(adapter)
            }
            // The indicator is shown only for more than one photo. For example, one file hides it
            // and two files show it.
            requireView().findViewById<CircleIndicator>(R.id.indicatorProduct).setVisible(fileList.size > 1)
            requireView().findViewById<CircleIndicator>(R.id.indicatorProduct).setViewPager(requireView().findViewById<RtlViewPager>(R.id.productsViewPager))
            adapter.showPlayButtonAnimation()
            // Registering the indicator's observer lets its dots follow later adapter data
            // changes.
            adapter.registerDataSetObserver(requireView().findViewById<CircleIndicator>(R.id.indicatorProduct).getDataSetObserver())
        }
    }

    private fun onGoToIngredientsClicked() {
        Timber.d("onGoToIngredientsClicked")
        // Guards the ingredients row against repeated taps before navigating.
        preventMultipleClick(requireView().findViewById<LinearLayout>(R.id.ingredientsContainer))
        goToIngredients()
    }

    private fun initIngredients() {
        // The row is shown only when the product has components and is not out of stock. For
        // example, an out-of-stock product with components still hides it.
        requireView().findViewById<LinearLayout>(R.id.ingredientsContainer).setVisible(productModel.components.isNotEmpty() && !isOutOfStock)
    }
}
