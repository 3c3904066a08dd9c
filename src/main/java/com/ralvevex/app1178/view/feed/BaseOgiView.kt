/*
 * Shows an OpenGraph link preview inflated from a subclass layout and opens the previewed URL when
 * the card is tapped. bindModel fills the title, description, link and photo, and the link text it
 * sets is later read back as the URI to launch. A tap on the photo goes to a separate callback
 * that the caller registers.
 */
package com.ralvevex.app1178.view.feed

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.ralvevex.app1178.R
import com.ralvevex.app1178.model.OpenGraph
import com.ralvevex.app1178.util.extension.android.setVisible
import com.squareup.picasso.Picasso

abstract class BaseOgiView constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private lateinit var linkView: TextView
    private lateinit var descriptionView: TextView
    private lateinit var photoView: ImageView
    private lateinit var titleView: TextView

    @LayoutRes
    abstract fun getLayoutId(): Int

    init {
        // getLayoutId runs during superclass construction, so an override must not depend on its
        // own class's properties.
        inflate(context, getLayoutId(), this)

        photoView = findViewById(R.id.photo)
        titleView = findViewById(androidx.media.R.id.title)
        descriptionView = findViewById(R.id.description)
        linkView = findViewById(R.id.link)
        setOnClickListener { showLinkActivity(it) }
    }

    private fun showLinkActivity(root: View) {
        // The URI comes from the displayed link text, so bindModel must have run first; before
        // that the text is empty.
        val reqIntent = Intent(Intent.ACTION_VIEW, Uri.parse(linkView.text.toString()))
        val packageManager = context.packageManager
        // An activity is started only if one resolves the intent, which avoids an
        // ActivityNotFoundException when no app handles the link.
        val activities = packageManager.queryIntentActivities(reqIntent, 0)
        if (activities.size > 0) {
            root.context.startActivity(reqIntent)
        }
    }

    fun bindModel(model: OpenGraph?) {
        setVisible(model != null)
        // On null, the previously bound texts and image are left as they were.
        if (model == null) return

        titleView.text = model.title
        descriptionView.text = model.description
        linkView.text = model.url

        Picasso.with(context)
            .load(model.image.takeIf { !it.isNullOrEmpty() })
            .placeholder(R.drawable.image_placeholder)
            .into(photoView)
    }

    fun setOnPhotoClickedListener(listener: (View) -> Unit) {
        // A clickable photo consumes its own taps, so taps on the photo reach this listener
        // instead of opening the link.
        photoView.setOnClickListener { listener.invoke(it) }
    }

}
