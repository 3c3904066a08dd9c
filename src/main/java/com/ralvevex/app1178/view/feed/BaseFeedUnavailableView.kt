package com.ralvevex.app1178.view.feed

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.ralvevex.app1178.R
import com.ralvevex.app1178.model.feed.FeedModel
import com.ralvevex.app1178.util.extension.android.view

/**
 * Stands in for a post that only signed-in users may see; its button leads to sign-in.
 */
abstract class BaseFeedUnavailableView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseFeedView(context, attrs, defStyleAttr) {

    private val loginButton: TextView by view(R.id.login_button)

    /**
     * Styles the button; menuController is set by then.
     */
    protected abstract fun initLoginButton(loginButton: TextView)

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)
        initLoginButton(loginButton)
        loginButton.setOnClickListener { menuController.navigationController.goLoginSignIn() }
    }
}
