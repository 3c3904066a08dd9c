package com.ralvevex.app1178.component.network

import com.ralvevex.app1178.util.extension.tryParseHttpError
import retrofit2.HttpException
import rx.Subscriber

/**
 * An rx Subscriber that reports each item to onSuccess and a failure, with the server's message
 * when there is one, to onError.
 */
abstract class ResponseSubscriber<T> : Subscriber<T>() {

    abstract fun onSuccess(response: T)

    abstract fun onError(exception: RetrofitException, errorId: Int?, errorMsg: String?)

    override fun onNext(t: T) {
        onSuccess(t)
    }

    override fun onError(e: Throwable) {
        val message = e.tryParseHttpError() ?: e.message
        onError(RetrofitException((e as? HttpException)?.code(), message, e), null, message)
    }

    override fun onCompleted() {
    }
}
