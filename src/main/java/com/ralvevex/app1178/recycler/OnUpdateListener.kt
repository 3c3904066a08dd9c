package com.ralvevex.app1178.recycler

/**
 * Told that the items it shows have changed and need to be redrawn.
 */
interface OnUpdateListener {
    fun update()
}
