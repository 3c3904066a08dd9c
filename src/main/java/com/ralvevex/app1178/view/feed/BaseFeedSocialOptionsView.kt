/*
 * Inflates the subclass's layout, wires taps on the like, likes-count, comments and share areas,
 * and shows a bound post's like state and counts. A like tap flips the model in place, adjusts the
 * count, rebinds and posts the model on the event bus. A share tap also posts the model, while
 * likes-count and comments taps navigate through the menu controller. setMenuController and
 * bindModel must both run before any tap, because the handlers read those late-initialised fields.
 */
package com.ralvevex.app1178.view.feed

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.eventbus.feed.FeedLikeEvent
import com.ralvevex.app1178.model.eventbus.feed.FeedShareEvent
import com.ralvevex.app1178.model.feed.FeedModel
import com.ralvevex.app1178.util.extension.android.setVisible
import org.greenrobot.eventbus.EventBus

/**
 * The like, comment and share bar under a post. A like or share is posted as an event for the
 * screen to handle; comments open the post's comments screen.
 */
abstract class BaseFeedSocialOptionsView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Must stay above the findViewById properties, since initialisers run in order and the views
     * exist only after this inflate. getLayoutId runs during construction, before any subclass
     * field is set.
     */
    init {
        inflate(context, getLayoutId(), this)
    }

    private val likeLayout: View = findViewById(R.id.likeLayout)
    private val likeButton: ImageView = findViewById(R.id.likeButton)
    private val likesCount: TextView = findViewById(R.id.likesCount)
    private val commentsLayout: View = findViewById(R.id.commentsLayout)
    private val commentsCount: TextView = findViewById(R.id.commentsCount)
    private val shareLayout: View = findViewById(R.id.shareLayout)

    private lateinit var menuController: MenuController
    private lateinit var feedModel: FeedModel
    private var likeAnimation: Animation? = null
    private var animatedLikeView: ImageView? = null

    @LayoutRes
    protected abstract fun getLayoutId(): Int

    @DrawableRes
    protected abstract fun getLikedDrawable(): Int

    @DrawableRes
    protected abstract fun getUnlikedDrawable(): Int

    init {
        // The handlers read menuController and feedModel only when tapped; a tap before
        // setMenuController or bindModel throws because those lateinit fields are unset.
        likeLayout.setOnClickListener { onLikeClicked() }
        likesCount.setOnClickListener { menuController.navigationController.goFeedLikes(feedModel.id) }
        commentsLayout.setOnClickListener { menuController.navigationController.goComments(feedModel) }
        shareLayout.setOnClickListener { EventBus.getDefault().post(FeedShareEvent(feedModel)) }
    }

    fun setMenuController(menuController: MenuController) {
        this.menuController = menuController
    }

    fun setLikeAnimation(likeAnimation: Animation?) {
        this.likeAnimation = likeAnimation
    }

    /**
     * The view that plays the like animation over the post's media.
     */
    fun setAnimatedLikeView(animatedLikeView: ImageView) {
        this.animatedLikeView = animatedLikeView
    }

    /**
     * The share area stays visible either way.
     */
    fun setCommentsAndLikeVisibility(visible: Boolean) {
        likeLayout.setVisible(visible)
        commentsLayout.setVisible(visible)
    }

    fun bindModel(model: FeedModel) {
        feedModel = model
        likeButton.setImageResource(if (model.isLiked) getLikedDrawable() else getUnlikedDrawable())
        likesCount.text = model.likesCount.toString()
        commentsCount.text = model.commentsCount.toString()
    }

    private fun onLikeClicked() {
        // A like whose request is still running can't be toggled again.
        if (feedModel.isLikeBlocked) return
        // The animation plays only when going from unliked to liked.
        if (!feedModel.isLiked) playLikeAnimation()
        // Shown at once; ToggleLikeSubscriber.onError reverts both if the request fails.
        feedModel.isLiked = !feedModel.isLiked
        // For example, an unliked post with 10 likes becomes liked with 11, and tapping again
        // gives 10.
        feedModel.likesCount = if (feedModel.isLiked) feedModel.likesCount + 1 else feedModel.likesCount - 1
        bindModel(feedModel)
        EventBus.getDefault().post(FeedLikeEvent(feedModel))
    }

    private fun playLikeAnimation() {
        // Needs both the target view and the animation; if either is missing, the like still
        // toggles without it.
        val target = animatedLikeView ?: return
        val animation = likeAnimation ?: return
        target.visibility = View.VISIBLE
        // The listener on the shared animation is replaced on each play, so the view hidden at the
        // end is the one used this time.
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationRepeat(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                target.visibility = View.GONE
            }
        })
        target.startAnimation(animation)
    }
}
