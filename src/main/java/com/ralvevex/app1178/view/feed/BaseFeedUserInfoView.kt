/*
 * Builds the header of a feed item: it inflates a subclass layout, fills in the owner's avatar,
 * name, creation date and pin mark, and handles clicks and popup menu choices for that item. Call
 * withMenuController before bindModel, because binding uses the controller's image downloader. The
 * click and menu handlers read the bound model, so they must not fire before bindModel. Avatar and
 * name clicks open the owner's profile. Menu choices either post delete or edit events on the
 * default EventBus or open the report screen.
 */
package com.ralvevex.app1178.view.feed

import android.content.Context
import android.util.AttributeSet
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.eventbus.feed.FeedDeleteEvent
import com.ralvevex.app1178.model.eventbus.feed.FeedEditEvent
import com.ralvevex.app1178.model.feed.FeedModel
import com.ralvevex.app1178.util.getFullSpaceDateTime
import com.ralvevex.app1178.util.extension.android.setVisible
import com.ralvevex.app1178.util.extension.model.feed.isClient
import com.ralvevex.app1178.util.extension.model.feed.userImageName
import com.ralvevex.app1178.util.extension.model.feed.userName

import org.greenrobot.eventbus.EventBus

abstract class BaseFeedUserInfoView(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0):
        RelativeLayout(context, attrs, defStyleAttr), View.OnClickListener, PopupMenu.OnMenuItemClickListener {

    // The layout has to be inflated before the child views below are looked up
    init {
        inflate(context, getLayoutId(), this)
    }

    /**
     * Nullable because a layout may leave out the menu button; the other views are declared
     * non-null, so every layout must contain them or construction fails.
     */
    protected val menuBtn: View? = findViewById(R.id.menu_button)
    protected val pinTv: ImageView = findViewById(R.id.pin)
    protected val userLogoIv: ImageView = findViewById(R.id.user_logo)
    protected val userNameTv: TextView = findViewById(R.id.user_name)
    protected val dateTv: TextView = findViewById(R.id.date)

    /**
     * Reading this before withMenuController has run throws UninitializedPropertyAccessException.
     */
    protected lateinit var menuController: MenuController

    protected lateinit var feedModel: FeedModel

    @LayoutRes
    protected abstract fun getLayoutId(): Int

    init {
        userNameTv.setOnClickListener(this)
        userLogoIv.setOnClickListener(this)
        menuBtn?.setOnClickListener(this)
    }

    /**
     * True only when a user is logged in and that id equals the feed owner's id; a null owner or a
     * null logged-in id gives false.
     */
    protected fun isMyFeed(): Boolean {
        val loggedUserId = menuController.loggedUserId
        loggedUserId?.let { uid ->
            if (feedModel.getFeedOwner()?.id == uid) {
                return true
            }
        }
        return false
    }

    /**
     * Returns this so the call can be chained straight into bindModel.
     */
    fun withMenuController(menuController: MenuController):BaseFeedUserInfoView {
        this.menuController = menuController
        return this
    }

    /**
     * Subclasses that override this must call super, since it stores the model that onClick and
     * onMenuItemClick read.
     */
    @CallSuper
    open fun bindModel(feedModel: FeedModel) {
        this.feedModel = feedModel

        // A null or empty image name shows the local placeholder instead of starting a download.
        if (feedModel.userImageName().isNullOrEmpty()) {
            userLogoIv.setImageResource(R.drawable.placeholder_user_image)
        } else {
            menuController.imageDownloader.downloadArtyGeekImage(userLogoIv, feedModel.userImageName())
        }
        userNameTv.text = feedModel.userName()
        dateTv.text = getFullSpaceDateTime(feedModel.getCreatedOn())
        pinTv.setVisible(feedModel.isFixed)
    }

    override fun onClick(view: View) {
        val id = view.id

        if (id == R.id.user_logo || id == R.id.user_name) {
            // Only client-owned feeds open a profile; the owner is then assumed non-null.
            if (feedModel.isClient()) {
                menuController.navigationController.goProfileWithTransition(userLogoIv, feedModel.getFeedOwner()!!.id)
            }
        }
    }

    /**
     * Delete and edit are only announced through EventBus for other code to handle, while report
     * navigates directly with the feed id; other item ids do nothing.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_item_delete -> EventBus.getDefault().post(FeedDeleteEvent(feedModel))
            R.id.menu_item_edit -> EventBus.getDefault().post(FeedEditEvent(feedModel))
            R.id.menu_item_report -> menuController.navigationController.goFeedReport(feedModel.id)
        }

        return false
    }
}
