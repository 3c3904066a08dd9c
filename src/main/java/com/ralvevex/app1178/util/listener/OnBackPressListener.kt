package com.ralvevex.app1178.util.listener

/**
 * A screen that may handle the back button itself. True means it did, so navigation stays put.
 */
interface OnBackPressListener {
    fun onBackPressed(): Boolean = false
}
