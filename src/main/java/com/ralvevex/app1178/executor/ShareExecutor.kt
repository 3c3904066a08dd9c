/*
 * Contract for a share action that runs asynchronously and can be cancelled.
 */
package com.ralvevex.app1178.executor

interface ShareExecutor {
	fun share()
	fun isCancelled(): Boolean
	fun cancel()
}
