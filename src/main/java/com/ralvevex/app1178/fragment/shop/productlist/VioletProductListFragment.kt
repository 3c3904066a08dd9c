/*
 * Adds three things to the essential-style grid: spacing between items, a no-results message
 * naming the category, and an item count label shown only for filtered results. The label is
 * refreshed each time the base class syncs the UI to a state.
 */
package com.ralvevex.app1178.fragment.shop.productlist

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.ralvevex.app1178.R
import com.ralvevex.app1178.model.shop.ShopCategoryModel
import com.ralvevex.app1178.recycler.decoration.VioletProductListSpacesItemDecoration
import com.ralvevex.app1178.util.extension.android.setVisible
import com.ralvevex.app1178.util.extension.android.view

class VioletProductListFragment : BaseEssentialStyleProductListFragment() {

    override fun getLayoutResId() = R.layout.fragment_product_list_violet
    private val noResultsMessageView: TextView by view(R.id.no_results_found_message_view)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The three padding dimensions are cut to whole pixels, and the final 2 matches the
        // two-column grid set in the base class.
        recyclerView.addItemDecoration(VioletProductListSpacesItemDecoration(resources.getDimension(R.dimen.violet_product_padding).toInt(),
            resources.getDimension(R.dimen.violet_product_padding_top_bottom).toInt(),
            resources.getDimension(R.dimen.violet_product_padding_rigth_left).toInt(), 2))
        val name = shopCategory.name
        noResultsMessageView.text = getString(R.string.SHOP_SEARCH_FAILED_PATTERN, name)
        // The loading state is shown as soon as the view is built.
        showLoading()
    }

    override fun syncUiWithCurrentState(uiState: UiState) {
        super.syncUiWithCurrentState(uiState)
        val tv = view!!.findViewById<TextView>(R.id.itemsFoundLabel)
        tv.setVisible(uiState == UiState.SHOW_FILTERED_LIST)
        // itemCount both picks the plural form and fills it. For example, 1 selects the singular
        // form, while 5 selects the plural form and shows 5.
        tv.text = tv.resources.getQuantityString(R.plurals.ITEM_FOUND, itemCount, itemCount)
    }

    companion object {
        @JvmStatic
        fun newInstance(category: ShopCategoryModel): VioletProductListFragment {
            return VioletProductListFragment().apply {
                arguments = getCategoryArgumentsBundle(category)
            }
        }
    }
}
