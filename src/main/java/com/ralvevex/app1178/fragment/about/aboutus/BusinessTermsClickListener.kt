package com.ralvevex.app1178.fragment.about.aboutus

import android.view.View
import android.widget.TextView
import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController

/**
 * Opens the business terms of use (the configured PDF) under the title shown on the tapped view.
 */
class BusinessTermsClickListener(private val menuController: MenuController,
                                 private val fragment: BaseAboutUsFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        val fileName = menuController.appConfigStorage.getTermsOfUserFileName()
        if (fileName.isEmpty() || !fragment.isAdded) return
        val title = (view as? TextView)?.text?.toString().orEmpty()
                .ifEmpty { fragment.getString(R.string.BUSINESS_TERMS_OF_USE) }
        menuController.navigationController.goPdfView(fileName, title)
    }
}
