package com.ralvevex.app1178.util

import android.os.Handler
import android.os.Looper

/**
 * Runs one action on the main thread after a fixed delay. A new action replaces the pending one.
 */
class PendingUIExecutor(delayMs: Number) {

    private val delay = delayMs.toLong()
    private val handler = Handler(Looper.getMainLooper())
    private var pending: Runnable? = null

    fun runPending(action: () -> Unit) {
        cancel()
        pending = Runnable {
            pending = null
            action()
        }.also { handler.postDelayed(it, delay) }
    }

    fun cancel() {
        pending?.let { handler.removeCallbacks(it) }
        pending = null
    }
}
