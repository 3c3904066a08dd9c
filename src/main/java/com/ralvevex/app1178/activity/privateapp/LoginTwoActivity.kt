/*
 * Second login screen variant: besides the shared form, it shows a horizontal row of social links
 * from the app configuration, pans the window for the keyboard, and colors the button with the
 * brand color and white text. Its validators take only the input fields, with no separate error
 * labels or colors.
 */
package com.ralvevex.app1178.activity.privateapp

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app1178.R
import com.ralvevex.app1178.recycler.adapter.about.SocialLinkRecyclerAdapter
import com.ralvevex.app1178.util.extension.android.view
import com.ralvevex.app1178.util.validation.BaseValidator
import com.ralvevex.app1178.util.validation.EmailValidator
import com.ralvevex.app1178.util.validation.PasswordValidator
import com.ralvevex.app1178.util.validation.ValidationHelper

class LoginTwoActivity : BasePrivateLoginActivity() {

    private val socialLinksRv by view<RecyclerView>(R.id.social_links_recycler)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ADJUST_PAN shifts the window so the focused field stays visible, instead of resizing the
        // layout around the keyboard.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        with(socialLinksRv) {
            // A fixed size lets the RecyclerView skip measuring itself again when the adapter
            // contents change.
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            isNestedScrollingEnabled = false
        }
        val adapter = SocialLinkRecyclerAdapter(this)
        // Links with an empty url are dropped, so an unset link adds no item; if every link is
        // empty, the row stays empty.
        adapter.addAll(appConfigStorage.getSocialLinks().filter { it.url.isNotEmpty() })
        socialLinksRv.adapter = adapter
    }

    /**
     * Like the first screen, this is rebuilt on each read, so every tap checks fresh validators.
     */
    override val validationHelper: BaseValidator
        get() = ValidationHelper()
            .add(EmailValidator(emailEt))
            .add(PasswordValidator(passwordEt))

    override val layoutRes: Int get() = R.layout.activity_login_two

    override val loginButtonTextColor: Int get() = Color.WHITE

    override val loginButtonFilledColor: Int get() = brandColor

    companion object {
        fun show(context: Context) {
            context.startActivity(Intent(context, LoginTwoActivity::class.java))
        }
    }
}
