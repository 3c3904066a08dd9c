/*
 * Keeps a full product list and a filtered view of it, and subclasses bind rows from the filtered
 * view. Every change to the data reapplies the last stored query, so the filter stays in place
 * across loads, appends and single-product updates.
 */
package com.ralvevex.app1178.recycler.adapter.shop

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app1178.model.shop.productdetails.product.ProductModel

abstract class FilterableProductsListAdapter<T : RecyclerView.ViewHolder> : RecyclerView.Adapter<T>() {

    private val productsList = mutableListOf<ProductModel>()
    /**
     * Points at the full list until the first filter runs, so before that every product is shown.
     */
    private var filteredProducts: List<ProductModel> = productsList
    private var filterQueue: String = ""

    override fun getItemCount(): Int = filteredProducts.size

    fun isEmpty(): Boolean = filteredProducts.isEmpty()

    fun getFilterQueue(): String = filterQueue

    /**
     * Reads the unfiltered list; when it is empty, lastIndex is -1 and the lookup throws.
     */
    fun getLastItemId(): Int = productsList[productsList.lastIndex].id

    fun getItem(position: Int): ProductModel = filteredProducts[position]

    fun setData(productModels: List<ProductModel>) {
        productsList.clear()
        productsList.addAll(productModels)
        filterList(filterQueue)
        notifyDataSetChanged()
    }

    /**
     * A product whose id is not present is ignored and triggers no redraw.
     */
    fun updateProduct(productModel: ProductModel) {
        val updatedProductPosition = productsList.indexOfFirst { it.id == productModel.id }
        if (updatedProductPosition != -1) {
            productsList[updatedProductPosition] = productModel
            filterList(filterQueue)
        }
    }

    fun appendData(productModels: List<ProductModel>) {
        productsList.addAll(productModels)
        filterList(filterQueue)
        notifyDataSetChanged()
    }

    fun filterList(queue: String) {
        filterQueue = queue
        // The name is lowercased and trimmed, the query is only lowercased; e.g. "Green Tea"
        // matches "tea", and an empty query matches every product.
        filteredProducts = productsList.filter { it.name.toLowerCase().trim().contains(queue.toLowerCase()) }
        notifyDataSetChanged()
    }
}
