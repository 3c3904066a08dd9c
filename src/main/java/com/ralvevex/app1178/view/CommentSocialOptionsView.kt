/*
 * Shows a like toggle, the likes count and a share button for one bound
 * LikableAndSharableViewModel, and redraws the icon and count from the model after each change.
 * Liking plays a short animation on an image view supplied through setAnimatedLikeView, which is
 * shown only while the animation runs. Share is handed to the model.
 */
package com.ralvevex.app1178.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvevex.app1178.R
import com.ralvevex.app1178.fragment.comments.LikableAndSharableViewModel
import com.ralvevex.app1178.util.dp2px

/**
 * The like button, likes count and share button of the item on a comments screen.
 */
class CommentSocialOptionsView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val likeButton = ImageView(context)
    private val likesCount = TextView(context)
    private val shareButton = ImageView(context).apply { setImageResource(android.R.drawable.ic_menu_share) }
    private var animatedLikeView: ImageView? = null
    /**
     * Null until bindEntity is called; until then, like and share taps do nothing.
     */
    private var entity: LikableAndSharableViewModel? = null

    init {
        gravity = Gravity.CENTER_VERTICAL
        val buttonSize = dp2px(resources, BUTTON_SIZE_DP)
        addView(likeButton, LayoutParams(buttonSize, buttonSize))
        // The weighted count takes all the space between the two fixed-size buttons.
        addView(likesCount, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(shareButton, LayoutParams(buttonSize, buttonSize))
        likeButton.setOnClickListener { toggleLike() }
        shareButton.setOnClickListener { entity?.share() }
    }

    fun setAnimatedLikeView(animatedLikeView: ImageView) {
        this.animatedLikeView = animatedLikeView
    }

    fun bindEntity(entity: LikableAndSharableViewModel) {
        this.entity = entity
        showState(entity)
    }

    private fun toggleLike() {
        val entity = entity ?: return
        // The model is changed in place, so the count shown next is whatever the model reports
        // after the toggle.
        entity.liked = !entity.liked
        // Only liking plays the animation; unliking just redraws.
        if (entity.liked) playLikeAnimation()
        showState(entity)
    }

    private fun showState(entity: LikableAndSharableViewModel) {
        likeButton.setImageResource(if (entity.liked) R.drawable.ic_feed_liked else R.drawable.ic_feed_unliked)
        likesCount.text = entity.getLikesCount().toString()
    }

    private fun playLikeAnimation() {
        // Without an animated view the like still toggles, only without the animation.
        val target = animatedLikeView ?: return
        target.visibility = View.VISIBLE
        target.startAnimation(AnimationUtils.loadAnimation(context, R.anim.like_appear).apply {
            setAnimationListener(object : android.view.animation.Animation.AnimationListener {
                override fun onAnimationStart(animation: android.view.animation.Animation) {}
                override fun onAnimationRepeat(animation: android.view.animation.Animation) {}
                override fun onAnimationEnd(animation: android.view.animation.Animation) {
                    // Hides the overlay again once the animation ends, so it does not stay over
                    // the content.
                    target.visibility = View.GONE
                }
            })
        })
    }

    companion object {
        private const val BUTTON_SIZE_DP = 40
    }
}
