/*
 * Shows one product's details, with its photos in a swipeable card stack that is linked to a page
 * indicator. onViewCreated builds the stack and adapter before calling the base class, then styles
 * the toolbar and the cart button. Once onProductReceived runs, it fills the adapter with photos,
 * sets the description, category, related-item count and options card, and then builds the
 * indicator from the adapter's count. Card events from the stack move the indicator, reload the
 * stack after the last card is swiped, and open the full-screen gallery when a card is tapped.
 */
package com.ralvevex.app1178.fragment.shop.productdetails

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.ralvevex.app1178.R
import com.ralvevex.app1178.fragment.shop.productdetails.base.BaseProductDetailsFragment
import com.ralvevex.app1178.model.shop.productdetails.product.isOutOfStock
import com.ralvevex.app1178.model.shop.productdetails.product.listFormattedDescription
import com.ralvevex.app1178.recycler.adapter.shop.VioletProductPhotoAdapter
import com.ralvevex.app1178.util.extension.android.colorizeDrawable
import com.ralvevex.app1178.util.extension.android.setVisible
import com.ralvevex.app1178.util.extension.isEmptyOrNullCollection
import com.ralvevex.app1178.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app1178.view.DrawablePagerNavigator
import com.yuyakaido.android.cardstackview.CardStackView
import com.yuyakaido.android.cardstackview.SwipeDirection
import kotlinx.android.synthetic.main.fragment_product_details_violet.*

class VioletProductDetailsFragment : BaseProductDetailsFragment() {

    private lateinit var adapter: VioletProductPhotoAdapter

    private var pickerVisible = false

    // Loaded on first access, so the fragment must have a context by then, or context!! throws.
    override val wishIcon: Drawable? by lazy {
        ContextCompat.getDrawable(context!!, R.drawable.ic_violet_product_like_not_pressed)
    }

    override val wishPressedIcon: Drawable? by lazy {
        ContextCompat.getDrawable(context!!, R.drawable.ic_violet_product_like_pressed)
    }

    override fun isPickerVisible(): Boolean {
        return pickerVisible
    }

    // adapter is lateinit and is read in onProductReceived, so setupCardStackView runs before
    // super to assign it whatever the base class does next.
    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        setupCardStackView()
        super.onViewCreated(root, savedInstanceState)
        val menuController = menuController
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        addToCartBtn.background.colorizeDrawable(menuController.brandColor)

    }

    private fun setupCardStackView() {
        val context = context!!

        adapter = VioletProductPhotoAdapter(context, menuController)
        stackView.setAdapter(adapter)
        stackView.setCardEventListener(cardEventListener)
    }

    // Sets the same adapter again so the stack is rebuilt from its photos; onCardSwiped calls this
    // after the last card is gone.
    fun resetStackView() {
        stackView.setAdapter(adapter)
    }

    // The passed title is ignored; the toolbar always shows the product's category name.
    override fun setTitle(title: String) {
        toolbar.setTitle(productModel.categoryName)
    }

    override fun onProductReceived() {
        super.onProductReceived()

        addProductPhotos()
        setupProductDetailsText()
        categoryNameTv.text = getString(R.string.CATEGORY_LABEL, productModel.categoryName)

        initAdditionalProductCount()
        initOptionsPickerCard()

        // mutate keeps the tint from changing other drawables that share this resource's state.
        val thumbDrawable = ContextCompat.getDrawable(context!!, R.drawable.page_indicator_thumb)!!
        thumbDrawable.mutate()
        val drawableCompat = DrawableCompat.wrap(thumbDrawable)
        DrawableCompat.setTint(drawableCompat, ContextCompat.getColor(context!!, R.color.battleship_grey_text))
        val navigator = DrawablePagerNavigator(indicator.context!!, thumbDrawable)
        // Reads the adapter count, so addProductPhotos must already have filled the adapter.
        navigator.setItemsCount(adapter.count)
        navigator.setPosition(stackView.topIndex)
        indicator.navigator = navigator

        // The listener removes itself on its first call, so syncUi runs once, after the indicator
        // has been laid out.
        indicator.viewTreeObserver.addOnGlobalLayoutListener(
                updateThumbPositionListener
        )
    }

    private fun initOptionsPickerCard() {
        // The card shows only when the product has a dimension to choose and is in stock.
        chooseOptionsCardView.setVisible(productModel.hasAnyDimension && !productModel.isOutOfStock())
        chooseOptionsCardView.setOnClickListener {
            itemPickerView.showPicker(childFragmentManager)
        }
    }

    private fun initAdditionalProductCount() {
        val relatedItems = productModel.additionalProducts
        val variants = productModel.productsForSet
        // Variants win over related items: 3 related and 2 variants show 2, and 3 related with no
        // variants show 3; if both are empty, the text is left as it is.
        if (!relatedItems.isEmptyOrNullCollection() || !variants.isEmptyOrNullCollection()) {
            var itemsSize = if (variants.isEmptyOrNullCollection()) {
                relatedItems.size
            } else {
                variants.size
            }
            recomendedProductsCountTv.text = getString(R.string.PROPOSAL_COUNT, itemsSize,
                    resources.getQuantityText(R.plurals.ITEM_ARROW, itemsSize))
        }
    }

    private fun setupProductDetailsText() {
        // A null or empty description list hides both the text and its label.
        productModel.descriptions?.takeIf { it.isNotEmpty() }?.let {
            descriptionExpandableTv.text = productModel.listFormattedDescription()
        } ?: run {
            descriptionExpandableTv.setVisible(false)
            descriptionLabel.setVisible(false)
        }
    }

    private fun addProductPhotos() {
        val images = productModel.files
        adapter.addAll(images)
        // Swiping and the indicator need more than one photo, and the placeholder shows only for
        // zero, so a single photo shows neither.
        stackView.setSwipeEnabled(images.size > 1)
        indicator.setVisible(images.size > 1)
        productPhotoPlaceholder.setVisible(images.size == 0)
    }

    private val updateThumbPositionListener: ViewTreeObserver.OnGlobalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            indicator.viewTreeObserver.removeOnGlobalLayoutListener(this)
            (indicator.navigator as DrawablePagerNavigator).syncUi()
        }
    }

    private val cardEventListener: CardStackView.CardEventListener = object : CardStackView.CardEventListener {

        override fun onCardDragging(percentX: Float, percentY: Float) {
            // The larger drag share becomes the scroll fraction, e.g. percentX -0.3 and percentY
            // 0.1 give 0.3; -1 is passed as the pixel offset.
            val fraction = Math.max(Math.abs(percentX), Math.abs(percentY))
            indicator.onPageScrolled(stackView.topIndex, fraction, -1)
        }

        override fun onCardSwiped(direction: SwipeDirection?) {
            val topIndex = stackView.topIndex
            // itemCount is the last valid index: with 4 photos it is 3, so after the fourth swipe
            // topIndex is 4 and the stack reloads.
            val itemCount = adapter.count - 1
            indicator.onPageSelected(topIndex)
            if (topIndex > itemCount) {
                resetStackView()
            }
        }

        override fun onCardReversed() {
            indicator.onPageSelected(stackView.topIndex)
        }

        override fun onCardMovedToOrigin() {
            indicator.onPageSelected(stackView.topIndex)
        }

        override fun onCardClicked(index: Int) {
            // Null when the adapter has no view at that index; the view is passed along with the
            // full photo list and the tapped index.
            val imageView = adapter.getView(index)?.findViewById<ImageView>(R.id.violetProductPhotoIv)
            menuController.navigationController.goFullScreenGallery(
                    imageView, productModel.files, index)
        }
    }

    // Position is driven only by card events, so outside requests are ignored.
    override fun setCurrentItem(position: Int) {
        //do nothing
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_product_details_violet
    }

    override fun getMenuLayoutId(): Int {
        return R.menu.menu_blueberry_cart
    }

    companion object {
        val TAG = VioletProductDetailsFragment::class.java.simpleName
        /**
         * The product id reaches the fragment only through the arguments bundle built by
         * getArgumentsBundle.
         */
        fun newInstance(productId: Int): VioletProductDetailsFragment {
            val fragment = VioletProductDetailsFragment()
            fragment.arguments = fragment.getArgumentsBundle(productId)
            return fragment
        }
    }
}
