/*
 * Base for presenters that own three kinds of background work: coroutines on the main dispatcher,
 * RxJava subscriptions and closeable resources. Subclasses register work while they are active.
 * onDestroy then cancels, closes and unsubscribes all of it in one place.
 */
package com.ralvevex.app1178.base.fragment

import androidx.annotation.CallSuper
import java.io.Closeable
import java.io.IOException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import rx.Subscription
import rx.subscriptions.CompositeSubscription

open class BasePresenter : CoroutineScope {
    /**
     * SupervisorJob, so one failing child coroutine does not cancel its siblings.
     */
    private val job: Job = SupervisorJob()
    private val compositeSubscription = CompositeSubscription()
    private val closableList = ArrayList<Closeable>()

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    private fun stop() {
        // Cancels only the children, so the scope's job stays active for later launches.
        coroutineContext.cancelChildren()
    }

    protected fun addSubscription(subscription: Subscription) {
        compositeSubscription.add(subscription)
    }

    protected fun addCloseable(closeable: Closeable) {
        closableList.add(closeable)
    }

    @CallSuper
    open fun onDestroy() {
        stop()
        closeAllRepositories()
        // An unsubscribed CompositeSubscription unsubscribes anything added to it later at once.
        if (!compositeSubscription.isUnsubscribed) {
            compositeSubscription.unsubscribe()
        }
    }

    private fun closeAllRepositories() {
        try {
            closableList.forEach {
                it.close()
            }
            closableList.clear()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}
