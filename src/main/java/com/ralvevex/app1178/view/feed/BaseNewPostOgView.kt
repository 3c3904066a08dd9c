/*
 * Inflates a layout chosen by the subclass into this ConstraintLayout, caches its photo, text and
 * remove-button children, and fills them from an OpenGraph preview. Binding sets the texts and
 * loads the image through Picasso with a placeholder, while the remove button only forwards taps
 * to a callback supplied by the caller.
 */
package com.ralvevex.app1178.view.feed

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.ralvevex.app1178.R
import com.ralvevex.app1178.model.OpenGraph
import com.squareup.picasso.Picasso

abstract class BaseNewPostOgView constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private lateinit var photoView: ImageView
    private lateinit var titleView: TextView
    private lateinit var descriptionView: TextView
    private lateinit var linkView: TextView
    private lateinit var cancelButton: View

    init {
        // getLayoutId runs here, during superclass construction, so an override must return a
        // constant and not rely on its own class's properties.
        inflate(context, getLayoutId(), this)
        photoView = findViewById(R.id.photo)
        titleView = findViewById(androidx.media.R.id.title)
        descriptionView = findViewById(R.id.description)
        linkView = findViewById(R.id.link)
        cancelButton = findViewById(R.id.button_remove)
    }

    @LayoutRes
    protected abstract fun getLayoutId(): Int

    fun bindModel(model: OpenGraph) {
        titleView.text = model.title
        descriptionView.text = model.description
        linkView.text = model.url
        // Picasso rejects an empty path string, while a null path makes no request and just shows
        // the placeholder.
        val imageUrl = if (model.image.isNullOrEmpty()) null else model.image
        Picasso.with(context)
            .load(imageUrl)
            .placeholder(R.drawable.image_placeholder)
            .into(photoView)
    }

    fun setOnDismissListener(listener: () -> Unit) {
        // Each call replaces the button's earlier listener.
        cancelButton.setOnClickListener { listener.invoke() }
    }

}
