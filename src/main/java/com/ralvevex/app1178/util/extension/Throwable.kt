/*
 * Reads the "message" string from the JSON error body of a Retrofit HttpException, returning null
 * when any step fails.
 */
package com.ralvevex.app1178.util.extension

import org.json.JSONObject
import retrofit2.HttpException

const val KEY_ERROR = "message"

fun Throwable.tryParseHttpError(): String? {
    return try {
        // For a throwable that is not an HttpException, the chain is null and !! throws, which the
        // catch below turns into null.
        val responseBody = (this as? HttpException)?.response()?.errorBody()!!.string()
        JSONObject(responseBody).getString(KEY_ERROR)
    } catch (e: Exception){
        null
    }
}
