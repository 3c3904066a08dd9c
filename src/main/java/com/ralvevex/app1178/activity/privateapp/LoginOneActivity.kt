/*
 * First concrete login screen: it shows the app name, validates email and password with separate
 * error labels and screen-specific default and error colors, and styles the button with black text
 * on a white fill. A companion helper starts it from any context.
 */
package com.ralvevex.app1178.activity.privateapp

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ralvevex.app1178.R
import com.ralvevex.app1178.util.extension.android.view
import com.ralvevex.app1178.util.validation.BaseValidator
import com.ralvevex.app1178.util.validation.EmailValidator
import com.ralvevex.app1178.util.validation.PasswordValidator
import com.ralvevex.app1178.util.validation.ValidationHelper

class LoginOneActivity : BasePrivateLoginActivity() {

    private val appNameView by view<TextView>(R.id.app_name_view)
    private val emailErrorView by view<TextView>(R.id.email_error_label)
    private val passwordErrorView by view<TextView>(R.id.password_error_label)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after the base onCreate has set the content view, so the app name label exists in
        // the layout.
        appNameView.text = getString(R.string.app_name)
    }

    /**
     * A getter, not a stored value: each read builds a new ValidationHelper with new validators
     * and resolves both colors again, and the base reads it on every login tap.
     */
    override val validationHelper: BaseValidator
        get() = ValidationHelper()
            .add(EmailValidator(emailEt, null, emailErrorView,
                    ContextCompat.getColor(this, R.color.login_one_default_color),
                    ContextCompat.getColor(this, R.color.login_one_error_color)))
            .add(PasswordValidator(passwordEt, null, passwordErrorView,
                    ContextCompat.getColor(this, R.color.login_one_default_color),
                    ContextCompat.getColor(this, R.color.login_one_error_color)))

    override val layoutRes: Int get() = R.layout.activity_login_one

    override val loginButtonTextColor: Int get() = Color.BLACK

    override val loginButtonFilledColor: Int get() = Color.WHITE

    companion object {

        /**
         * Plain explicit intent with no extras, so the screen always starts with an empty form.
         */
        fun show(context: Context) {
            context.startActivity(Intent(context, LoginOneActivity::class.java))
        }
    }
}
