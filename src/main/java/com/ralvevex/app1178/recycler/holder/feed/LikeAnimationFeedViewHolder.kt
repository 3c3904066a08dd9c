/*
 * Feed view holder that hands a like animation to its inherited feed view once, when the holder is
 * built.
 */
package com.ralvevex.app1178.recycler.holder.feed

import android.view.View
import android.view.animation.Animation
import com.ralvevex.app1178.activity.menu.MenuController

open class LikeAnimationFeedViewHolder(root: View, likeAnimation: Animation, menuController: MenuController) :
    FeedViewHolder(root, menuController) {

    init {
        feedView.setLikeAnimation(likeAnimation)
    }
}
