/*
 * Abstract hook subclasses implement to launch a private login screen.
 */
package com.ralvevex.app1178.model.template.abstracttemplate

import android.content.Context

abstract class AbstractPrivateLoginTemplate {

    abstract fun startPrivateLoginActivity(context: Context)
}
