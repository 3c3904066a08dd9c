package com.ralvevex.app1178.util.extension

import com.ralvevex.app1178.component.network.TokenErrorHandler
import com.ralvevex.app1178.model.eventbus.ShowBlockScreenEvent
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import retrofit2.HttpException
import kotlin.coroutines.CoroutineContext

private const val UNAUTHORIZED = 401
private const val APPLICATION_IS_STOPPED = "ERROR_APPLICATION_IS_STOPPED"

/**
 * Awaits the request in the given context (on the main thread unless it names a dispatcher) and
 * hands the result to onSuccess. A 401 goes to the TokenErrorHandler first; every failure ends in
 * onFailed(errorId, errorMessage).
 */
fun <T> Deferred<T>.runAsync(context: CoroutineContext,
                             onSuccess: (T) -> Unit,
                             onFailed: (Int?, String?) -> Unit,
                             tokenErrorHandler: TokenErrorHandler): Job =
        CoroutineScope(Dispatchers.Main + context).launch {
            val result = try {
                await()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                handleError(e, onFailed, tokenErrorHandler)
                return@launch
            }
            onSuccess(result)
        }

fun <T> Deferred<T>.runWithoutResultAsync(context: CoroutineContext,
                                          onSuccess: () -> Unit,
                                          onFailed: (Int?, String?) -> Unit,
                                          tokenErrorHandler: TokenErrorHandler): Job =
        runAsync(context, { onSuccess() }, onFailed, tokenErrorHandler)

/**
 * Awaits both requests and hands them over as one pair; the first failure goes to onFailed.
 */
fun <A, B> zip(context: CoroutineContext,
               first: Deferred<A>,
               second: Deferred<B>,
               onSuccess: (Pair<A, B>) -> Unit,
               onFailed: (Int?, String?) -> Unit): Job =
        CoroutineScope(Dispatchers.Main + context).launch {
            val result = try {
                Pair(first.await(), second.await())
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                onFailed(null, failureMessage(e))
                return@launch
            }
            onSuccess(result)
        }

private suspend fun handleError(e: Exception, onFailed: (Int?, String?) -> Unit, tokenErrorHandler: TokenErrorHandler) {
    val message = failureMessage(e)
    if (e is HttpException && e.code() == UNAUTHORIZED) {
        tokenErrorHandler.onUnauthorized(message, onFailed)
    } else {
        onFailed(null, message)
    }
}

/**
 * The server's error message, else the exception's. A stopped application shows the block screen.
 */
private fun failureMessage(e: Exception): String? {
    val message = e.tryParseHttpError() ?: e.message
    if (message == APPLICATION_IS_STOPPED) {
        EventBus.getDefault().post(ShowBlockScreenEvent())
    }
    return message
}
