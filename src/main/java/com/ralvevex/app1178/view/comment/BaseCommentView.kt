/*
 * Base row for a comment: a subclass supplies the layout, which is inflated into a vertical
 * LinearLayout. setData fills the avatar, name, date and linkified text. It makes the name and
 * avatar open the owner's profile only for client comments. The image downloader and menu
 * controller are set separately and should be supplied before setData.
 */
package com.ralvevex.app1178.view.comment

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.component.network.ImageDownloader
import com.ralvevex.app1178.model.comment.commentmodel.CommentModel
import com.ralvevex.app1178.model.comment.commentmodel.isClient
import com.ralvevex.app1178.util.getFullSpaceDateTime
import com.ralvevex.app1178.util.extension.android.makeTextViewWithHyperlink
import com.ralvevex.app1178.util.extension.android.view
import de.hdodenhof.circleimageview.CircleImageView

@SuppressLint("ViewConstructor")
open class BaseCommentView constructor(
        @LayoutRes val layoutId: Int,
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    protected val userLogoView by view<CircleImageView>(R.id.user_logo)
    protected val userNameView by view<TextView>(R.id.user_name)
    protected val dateView by view<TextView>(R.id.date)
    protected val commentView by view<TextView>(R.id.user_comment)

    /**
     * If this is still null when setData runs, the avatar download is skipped.
     */
    private var imageDownloader: ImageDownloader? = null
    private var menuController: MenuController? = null

    init {
        orientation = VERTICAL
        View.inflate(context, layoutId, this)
    }

    fun setImageDownloader(imageDownloader: ImageDownloader) {
        this.imageDownloader = imageDownloader
    }

    fun setMenuView(menuController: MenuController) {
        this.menuController = menuController
    }

    @CallSuper
    open fun setData(model: CommentModel) {
        val owner = model.commentOwner

        // A null owner or a blank image name falls back to the local user placeholder.
        if (owner?.imageName.isNullOrEmpty()) {
            userLogoView.setImageResource(R.drawable.placeholder_user_image)
        } else {
            imageDownloader?.downloadArtyGeekImage(userLogoView, model.commentOwner?.imageName,
                    R.drawable.image_placeholder)
        }
        // setData can run again on the same view, so non-client comments clear the listeners to
        // stop an earlier comment's profile link from remaining.
        if (model.isClient()) {
            val listener = OnClickListener {
                menuController!!.navigationController.goProfile(model.commentOwner?.id!!)
            }
            userNameView.setOnClickListener(listener)
            userLogoView.setOnClickListener(listener)

        } else {
            userNameView.setOnClickListener(null)
            userLogoView.setOnClickListener(null)
        }
        // Without an owner name, the UNKNOWN string resource is shown.
        userNameView.text = owner?.userName ?: context.getText(R.string.UNKNOWN)
        dateView.text = getFullSpaceDateTime(model.createdOn)
        commentView.text = model.text
        commentView.makeTextViewWithHyperlink()
    }
}
