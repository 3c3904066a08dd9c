/*
 * A vertical container that inflates a title TextView above a RecyclerView. It can apply a font
 * from the TitleListView styleable to the title. Callers set the title text and then hand over the
 * layout manager and adapter through initRecycler.
 */
package com.ralvevex.app1178.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app1178.R
import com.ralvevex.app1178.util.applyFontToTextView

class TitleListView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var mTitleTv: TextView? = null
    private var mRecyclerView: RecyclerView? = null

    init {
        orientation = VERTICAL
        // With this as the parent, inflate attaches the layout and returns this view, so the
        // lookups below search its children.
        val layout = View.inflate(getContext(), R.layout.item_title_recycler_layout, this)

        mTitleTv = layout.findViewById(R.id.field_title)
        mRecyclerView = layout.findViewById(R.id.field_recycler)

        if (attrs != null) {
            val obtainAttributes = context
                    .obtainStyledAttributes(attrs, R.styleable.TitleListView)
            val fontFamily = obtainAttributes.getString(0)
            // TextUtils.isEmpty covers both a missing attribute (null) and an empty string.
            if (!TextUtils.isEmpty(fontFamily)) {
                mTitleTv?.let { tv -> fontFamily?.let { applyFontToTextView(tv, it) } }
            }
            obtainAttributes.recycle()
        }
    }

    fun setTitle(title: String) {
        // An empty title leaves the previous text or the layout's default in place.
        if (title.isNotEmpty()) {
            mTitleTv?.text = title
        }
    }

    fun initRecycler(layoutManager: RecyclerView.LayoutManager, adapter: RecyclerView.Adapter<*>) {
        // Declares that adapter content changes don't alter the RecyclerView's own size, so it can
        // skip re-layout on item updates.
        mRecyclerView?.setHasFixedSize(true)
        mRecyclerView?.layoutManager = layoutManager
        mRecyclerView?.adapter = adapter
    }
}
