/*
 * Wraps AddonApi so callers receive results through callbacks instead of awaiting a Deferred. Each
 * method starts the request and hands it to the runAsync or runWithoutResultAsync extension,
 * together with the caller's CoroutineContext, the success and failure callbacks, and the shared
 * TokenErrorHandler. The class keeps no state beyond its two injected collaborators.
 */
package com.ralvevex.app1178.component.network.repository

import com.ralvevex.app1178.component.network.TokenErrorHandler
import com.ralvevex.app1178.component.network.api.AddonApi
import com.ralvevex.app1178.model.PaginationResponse
import com.ralvevex.app1178.model.addon.AppPageModel
import com.ralvevex.app1178.model.addon.PageEmailModel
import com.ralvevex.app1178.model.addon.TabSectionsItem
import com.ralvevex.app1178.util.extension.runAsync
import com.ralvevex.app1178.util.extension.runWithoutResultAsync
import kotlin.coroutines.CoroutineContext

class AddonRepository(private val addonApi: AddonApi, private val tokenErrorHandler: TokenErrorHandler) {

    /**
     * The block body discards whatever runAsync returns, so these methods return Unit.
     */
    fun getAppPages(pageId: Int, coroutineContext: CoroutineContext, onSuccess: (AppPageModel) -> Unit,
                    onFailed: (Int?, String?) -> Unit) {
        addonApi.getAppPages(pageId).runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getTabSections(tabId: Int, lastSectionId: Int?, coroutineContext: CoroutineContext,
                       onSuccess: (PaginationResponse<TabSectionsItem>) -> Unit, onFailed: (Int?, String?) -> Unit) {
        addonApi.getTabSections(tabId, lastSectionId).runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun sendSharePage(pageEmailModel: PageEmailModel, coroutineContext: CoroutineContext,
                      onSuccess: () -> Unit, onFailed: (Int?, String?) -> Unit) {
        // Sending the share page goes through runWithoutResultAsync with a no-argument onSuccess,
        // unlike the two fetches above.
        addonApi.sendSharePage(pageEmailModel).runWithoutResultAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }
}
