/*
 * Bottom sheet built in code: a RecyclerView with one text row per dimension of the product passed
 * in the arguments. Tapping a row hands that dimension to the listener given to newInstance. If
 * the listener is null, the dimension's options go to the ItemPickerView with id item_picker in
 * the parent fragment's view or the activity window instead. Either way the sheet then closes. The
 * dialog must be created through newInstance, since onCreateView reads the product from the
 * arguments.
 */
package com.ralvevex.app1178.fragment.shop.productdetails.bottompicker

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ralvevex.app1178.R
import com.ralvevex.app1178.model.shop.productdetails.dimension.Dimension
import com.ralvevex.app1178.model.shop.productdetails.product.ProductModel
import com.ralvevex.app1178.view.ItemPickerView
import timber.log.Timber

/**
 * Bottom sheet listing the product's variants ("Size: XL, Color: red"); a tap hands the variant to
 * the listener and closes the sheet.
 */
class BottomPickerDialog : BottomSheetDialogFragment() {

    /**
     * Set only in newInstance and not kept in the arguments, so it is null after the system
     * recreates the dialog.
     */
    private var listener: ItemPickerView.OnDimensionItemSelected? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        Timber.d("onCreateView")
        // Both !! throw if the dialog was not created through newInstance.
        val product = arguments!!.getParcelable<ProductModel>(PRODUCT_EXTRA)!!
        return RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
            adapter = DimensionRowAdapter(product.dimensions)
        }
    }

    private inner class DimensionRowAdapter(private val dimensions: List<Dimension>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // Converts 16 dp to pixels for the current screen, truncated to an integer. At density
            // 2.0 that gives 32 px.
            val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ROW_PADDING_DP, parent.resources.displayMetrics).toInt()
            val row = TextView(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                setPadding(padding, padding, padding, padding)
            }
            // The row needs no fields of its own, so an anonymous holder is enough.
            return object : RecyclerView.ViewHolder(row) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val dimension = dimensions[position]
            (holder.itemView as TextView).text = dimension.options.joinToString { "${it.name}: ${it.value}" }
            holder.itemView.setOnClickListener {
                // After recreation the listener is gone; the picker on screen then takes the
                // variant, as its own listener would, so its selection and the price both follow.
                listener?.updatePrice(dimension)
                    ?: (parentFragment?.view ?: activity?.window?.decorView)
                        ?.findViewById<ItemPickerView>(R.id.item_picker)?.updateAvailableValue(dimension.options)
                // Runs even when neither a listener nor a picker took the dimension.
                dismiss()
            }
        }

        override fun getItemCount() = dimensions.size
    }

    companion object {
        val TAG: String = BottomPickerDialog::class.java.simpleName

        private const val PRODUCT_EXTRA = "PRODUCT_EXTRA"
        /**
         * Padding on every side of each row, in dp.
         */
        private const val ROW_PADDING_DP = 16f

        @JvmStatic
        fun newInstance(product: ProductModel, listener: ItemPickerView.OnDimensionItemSelected) = BottomPickerDialog().apply {
            arguments = Bundle().apply { putParcelable(PRODUCT_EXTRA, product) }
            this.listener = listener
        }
    }
}
