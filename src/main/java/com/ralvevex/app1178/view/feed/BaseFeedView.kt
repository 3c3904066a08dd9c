/*
 * Base for feed item views: a vertical layout that inflates the subclass layout and finds the
 * optional user-info and open-graph children. Callers set the menu controller, and optionally the
 * like animation, before bindModel. bindModel then passes the model and controller down to
 * whichever children exist.
 */
package com.ralvevex.app1178.view.feed

import android.content.Context
import android.util.AttributeSet
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.feed.FeedModel

abstract class BaseFeedView(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
    ): LinearLayout(context, attrs, defStyleAttr) {

    @LayoutRes
    protected abstract fun getLayoutId(): Int

    /**
     * Stays null when the inflated layout has no view with that id, and its binding is then
     * skipped.
     */
    protected var userInfoView: BaseFeedUserInfoView? = null
    protected var ogiView: BaseOgiView? = null

    /**
     * Not looked up here, so it is bound only if a subclass or caller assigns it before bindModel.
     */
    var socialOptionsView: BaseFeedSocialOptionsView? = null
    protected var likeAnimation: Animation? = null

    protected lateinit var menuController: MenuController

    protected lateinit var feedModel: FeedModel

    init {
        orientation = LinearLayout.VERTICAL
        inflate(context, getLayoutId(), this)

        userInfoView = findViewById(R.id.user_info)
        ogiView = findViewById(R.id.ogi_view)
        // This runs inside the base constructor, so an override sees subclass properties before
        // their own initializers have run.
        init()
    }

    open protected fun init() { }

    fun setMenuController(menuController: MenuController): BaseFeedView {
        this.menuController = menuController
        return this
    }

    fun setLikeAnimation(likeAnimation: Animation): BaseFeedView {
        this.likeAnimation = likeAnimation
        return this
    }

    @CallSuper
    open fun bindModel(model: FeedModel) {
        this.feedModel = model

        userInfoView?.run {
            withMenuController(menuController)
            bindModel(model)
        }

        socialOptionsView?.run {
            setLikeAnimation(likeAnimation)
            setMenuController(menuController)
            // The comments-and-likes area is shown exactly when the app setting to hide them is
            // false.
            setCommentsAndLikeVisibility(!menuController.appConfigStorage.appSettings.hideCommentsAndLikes)
            bindModel(model)
        }

        ogiView?.run {
            bindModel(model.openGraph)
            // The listener reads feedModel when the click happens, so it uses the most recently
            // bound model and does nothing when that model has no open-graph image.
            setOnPhotoClickedListener { view ->
                feedModel.openGraph?.image?.let { image ->
                    menuController.navigationController.goImageFullScreen(view as ImageView,
                        image)
                }
            }
        }
    }

}
