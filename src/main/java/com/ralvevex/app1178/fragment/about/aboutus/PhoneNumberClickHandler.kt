/*
 * Function object called with a tapped number. It asks aboutUsHelper for the call permission and,
 * once granted, starts an ACTION_CALL intent on a tel: URI.
 */
package com.ralvevex.app1178.fragment.about.aboutus

import android.content.Intent
import android.net.Uri
import com.ralvevex.app1178.util.permission.OnPermissionGrantedListener

/**
 * Calls the tapped business phone number once the call permission is granted.
 */
class PhoneNumberClickHandler(private val fragment: BaseAboutUsFragment) : (String) -> Unit {

    override fun invoke(phoneNumber: String) {
        // Does nothing when the fragment is detached and has no context.
        val context = fragment.context ?: return
        fragment.aboutUsHelper.requestCallPhonePermission(context, fragment, OnPermissionGrantedListener {
            fragment.startActivity(Intent(Intent.ACTION_CALL, Uri.parse("tel:$phoneNumber")))
        })
    }
}
