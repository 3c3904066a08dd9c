/*
 * Shows one social link as an icon tinted with the brand colour. Tapping the icon opens the link's
 * URL.
 */
package com.ralvevex.app1178.recycler.holder.about

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.base.BaseContract
import com.ralvevex.app1178.model.about.SocialLink
import com.ralvevex.app1178.util.extension.android.colorizeBackgroundShape
import com.ralvevex.app1178.util.openUrl

class ItemSocialLinkViewHolder(itemView: View, private val baseContract: BaseContract)
    : RecyclerView.ViewHolder(itemView) {

    private val socialLinkIv = itemView.findViewById<ImageView>(R.id.social_link_iv)

    fun bind(socialAccount: SocialLink) {
        socialLinkIv.run {
            // Loads the icon from iconPath and shows the placeholder drawable until it arrives.
            baseContract.imageDownloader.downloadSimpleImage(socialAccount.iconPath, R.drawable.ic_social_placeholder, this)
            colorizeBackgroundShape(baseContract.brandColor)
            // Reads the context from the view at click time, which the URL opener needs.
            setOnClickListener { openUrl(socialLinkIv.context, socialAccount.url) }
        }
    }
}
