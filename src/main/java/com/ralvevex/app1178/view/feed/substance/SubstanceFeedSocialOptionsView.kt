/*
 * Substance-styled like and share bar. It hands BaseFeedSocialOptionsView its layout and the two
 * drawables for the liked and unliked states.
 */
package com.ralvevex.app1178.view.feed.substance

import android.content.Context
import android.util.AttributeSet

import androidx.annotation.DrawableRes

import com.ralvevex.app1178.R
import com.ralvevex.app1178.view.feed.BaseFeedSocialOptionsView

class SubstanceFeedSocialOptionsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseFeedSocialOptionsView(context, attrs, defStyleAttr) {

    /**
     * The resource ids are fixed per instance and the getters return them unchanged, so changing
     * the icons means editing only these two fields.
     */
    @DrawableRes private val likedDrawable: Int = R.drawable.ic_feed_liked
    @DrawableRes private val unlikedDrawable: Int = R.drawable.ic_feed_unliked

    override fun getLayoutId(): Int = R.layout.feed_social_options_substance_layout

    override fun getLikedDrawable(): Int = likedDrawable

    override fun getUnlikedDrawable(): Int = unlikedDrawable
}
