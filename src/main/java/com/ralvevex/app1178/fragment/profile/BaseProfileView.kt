/*
 * Declares the error callback a profile view gets, with a nullable string resource id or message.
 */
package com.ralvevex.app1178.fragment.profile

import androidx.annotation.StringRes

interface BaseProfileView {
    fun onProfileRequestError(@StringRes errorId: Int?, errorMsg: String?)
}
