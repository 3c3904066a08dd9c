/*
 * Wraps a spinner adapter and adds a placeholder row at position 0 that shows nothingText, moving
 * every wrapped item down by EXTRA. Position 0 is disabled so it cannot be picked from the
 * drop-down. Views from the wrapped adapter are restyled with a fixed font, colour, text size and
 * padding. Observers, stable ids and emptiness are delegated to the wrapped adapter, so data
 * changes there reach the spinner directly.
 */
package com.ralvevex.app1178.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.database.DataSetObserver
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListAdapter
import android.widget.SpinnerAdapter
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.ralvevex.app1178.R
import com.ralvevex.app1178.util.dp2px

class NothingSelectedSpinnerAdapter(
        private var adapter: SpinnerAdapter,
        private var nothingSelectedLayout: Int,
        private var nothingSelectedDropdownLayout: Int,
        private var context: Context,
        private var nothingText: String
) : SpinnerAdapter, ListAdapter {

    companion object {
        private const val EXTRA = 1
        private const val FONT_SIZE = 14
        private const val HORIZONTAL_PADDING = 10
    }

    private var layoutInflater = LayoutInflater.from(context)
    private var font: Typeface? = ResourcesCompat.getFont(context, R.font.montserrat_regular)

    /**
     * Passes -1 as the drop-down layout, so the placeholder row in the drop-down is a blank View.
     */
    constructor(spinnerAdapter: SpinnerAdapter,
                nothingSelectedLayout: Int,
                context: Context,
                nothingText: String
    ) : this(spinnerAdapter, nothingSelectedLayout, -1, context, nothingText)

    /**
     * Always false, because the placeholder row at position 0 is disabled.
     */
    override fun areAllItemsEnabled(): Boolean {
        return false
    }

    override fun isEnabled(position: Int): Boolean {
        return position != 0
    }

    @SuppressLint("InflateParams")
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        if (position == 0) {
            return if (nothingSelectedDropdownLayout == -1) View(context) else getNothingSelectedDropdownView(parent)
        }
        // Maps the outer position to the wrapped one, so position 3 becomes wrapped item 2.
        // convertView is ignored, so a fresh view is built each time, and the wrapped layout must
        // contain android.R.id.text1.
        val dropDownView = adapter.getDropDownView(position - EXTRA, null, parent)
        val tv = dropDownView.findViewById<TextView>(android.R.id.text1)
        tv.typeface = font
        tv.setTextColor(ContextCompat.getColor(context, R.color.text_dark_blue_grey))

        val resources = context.resources
        // Sets HORIZONTAL_PADDING (10 dp) on both sides, converted to pixels, and keeps the row's
        // vertical padding.
        tv.setPadding(
                dp2px(resources, HORIZONTAL_PADDING.toFloat()),
                dropDownView.paddingTop,
                dp2px(resources, HORIZONTAL_PADDING.toFloat()),
                dropDownView.paddingBottom
        )
        tv.textSize = FONT_SIZE.toFloat()

        return dropDownView
    }

    @SuppressLint("InflateParams")
    private fun getNothingSelectedDropdownView(parent: ViewGroup): View {
        return layoutInflater.inflate(nothingSelectedDropdownLayout, parent, false)
    }

    override fun getCount(): Int {
        val count = adapter.count
        // An empty wrapped adapter gives 0, so no lone placeholder is shown; 3 wrapped items give
        // 4 rows.
        return if (count == 0) 0 else (count + EXTRA)
    }

    override fun getItem(position: Int): Any? {
        // The placeholder has no item, so selecting nothing reads as null.
        return if (position == 0) null else adapter.getItem(position - EXTRA)
    }

    override fun getItemId(position: Int): Long {
        // Position 0 gives the id -1, that is, 0 minus EXTRA.
        return if (position >= EXTRA) adapter.getItemId(position - EXTRA) else (position - EXTRA).toLong()
    }

    override fun hasStableIds(): Boolean {
        return adapter.hasStableIds()
    }

    private fun getNothingSelectedView(parent: ViewGroup): View {
        return layoutInflater.inflate(nothingSelectedLayout, parent, false)
    }

    @SuppressLint("SetTextI18n", "InflateParams")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View
        val tv: TextView
        if (position == 0) {
            view = getNothingSelectedView(parent)
            tv = view.findViewById(android.R.id.text1)
            tv.text = nothingText
        } else {
            view = adapter.getView(position - EXTRA, null, parent)
            tv = view.findViewById(android.R.id.text1)
        }
        // Clears only the left padding, for both the placeholder and real items, and keeps the
        // other three sides.
        view.setPadding(0, view.paddingTop, view.paddingRight, view.paddingBottom)
        tv.typeface = font
        tv.setTextColor(ContextCompat.getColor(context, R.color.text_dark_blue_grey))
        tv.setTextSize(FONT_SIZE.toFloat())
        return view
    }

    /**
     * The placeholder and real items share one view type, which matches the count of 1 below.
     */
    override fun getItemViewType(position: Int): Int {
        return 0
    }

    override fun getViewTypeCount(): Int {
        return 1
    }

    /**
     * Delegates to the wrapped adapter, which agrees with getCount returning 0 when it is empty.
     */
    override fun isEmpty(): Boolean {
        return adapter.isEmpty
    }

    override fun registerDataSetObserver(observer: DataSetObserver) {
        adapter.registerDataSetObserver(observer)
    }

    override fun unregisterDataSetObserver(observer: DataSetObserver) {
        adapter.unregisterDataSetObserver(observer)
    }
}
