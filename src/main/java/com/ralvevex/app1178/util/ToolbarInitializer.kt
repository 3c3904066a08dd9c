package com.ralvevex.app1178.util

import android.view.View
import androidx.appcompat.widget.Toolbar
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.view.substance.SubstanceToolbarLayout

/**
 * The toolbar and the layout's status bar strip take the brand colour, then the toolbar becomes the
 * activity's action bar.
 */
fun initEssentialStyleToolbarAndStatusBar(menuController: MenuController, toolbar: Toolbar, statusBar: View) {
    toolbar.setBackgroundColor(menuController.brandColor)
    statusBar.setBackgroundColor(menuController.brandColor)
    menuController.activity.setSupportActionBar(toolbar)
    menuController.initActionBar(toolbar)
}

fun initSubstanceToolbar(menuController: MenuController, substanceToolbar: SubstanceToolbarLayout, toolbar: Toolbar) {
    substanceToolbar.setBackgroundGradient(menuController.brandGradient)
    menuController.activity.setSupportActionBar(toolbar)
    menuController.initActionBar(toolbar)
}

/**
 * The collapsed toolbar and the status bar behind it take the brand colour.
 */
fun initCollapsingToolbar(menuController: MenuController, collapsingToolbarLayout: CollapsingToolbarLayout, toolbar: Toolbar) {
    collapsingToolbarLayout.setContentScrimColor(menuController.brandColor)
    collapsingToolbarLayout.setStatusBarScrimColor(menuController.brandColor)
    menuController.activity.setSupportActionBar(toolbar)
    menuController.initActionBar(toolbar)
}
