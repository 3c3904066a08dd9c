package com.ralvevex.app1178.component.network

/**
 * A failed request as ResponseSubscriber reports it: the HTTP code when the server answered.
 */
class RetrofitException(val code: Int?, message: String?, cause: Throwable) : RuntimeException(message, cause)
