/*
 * Shows a round 56 dp avatar beside a name in a row, starting in the signed-out state: a sign-in
 * label and the placeholder picture. setUserAccount shows the account's name and loads its picture
 * through the menu controller's image downloader. setMenuController must therefore be called first
 * for the picture to load; without a controller, or without an image name, the placeholder is
 * shown. setNoUserAccount puts the signed-out state back.
 */
package com.ralvevex.app1178.view.substance

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.account.acountmodel.Account
import com.ralvevex.app1178.model.account.acountmodel.userName
import com.ralvevex.app1178.util.dp2px
import com.ralvevex.app1178.view.RoundImageView

/**
 * The signed-in user's picture and name at the top of the Substance drawer, or an invitation to
 * sign in when nobody is.
 */
class SubstanceDrawerUserProfileView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val avatarView: ImageView = RoundImageView(context)
    private val nameView = TextView(context)
    /**
     * Null until setMenuController is called, and only read for its image downloader.
     */
    private var menuController: MenuController? = null

    init {
        gravity = Gravity.CENTER_VERTICAL
        val avatarSize = dp2px(resources, AVATAR_SIZE_DP)
        addView(avatarView, LayoutParams(avatarSize, avatarSize))
        addView(nameView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            // Keeps a 12 dp gap between the avatar and the name.
            marginStart = dp2px(resources, NAME_MARGIN_DP)
        })
        setNoUserAccount()
    }

    fun setMenuController(menuController: MenuController) {
        this.menuController = menuController
    }

    fun setUserAccount(account: Account) {
        nameView.text = account.userName()
        val downloader = menuController?.imageDownloader
        // Either case shows the placeholder, which also replaces any picture from a previous
        // account.
        if (account.imageName.isNullOrEmpty() || downloader == null) {
            avatarView.setImageResource(R.drawable.placeholder_user_image)
        } else {
            downloader.downloadArtyGeekImage(avatarView, account.imageName, R.drawable.placeholder_user_image)
        }
    }

    fun setNoUserAccount() {
        nameView.setText(R.string.SIGN_IN)
        avatarView.setImageResource(R.drawable.placeholder_user_image)
    }

    companion object {
        private const val AVATAR_SIZE_DP = 56
        private const val NAME_MARGIN_DP = 12
    }
}
