/*
 * Declares the Retrofit endpoints for configurable app pages. Each method builds a request
 * relative to the client's base URL and returns a Deferred that the caller awaits for the
 * converted body.
 */
package com.ralvevex.app1178.component.network.api

import com.ralvevex.app1178.model.PaginationResponse
import com.ralvevex.app1178.model.addon.AppPageModel
import com.ralvevex.app1178.model.addon.PageEmailModel
import com.ralvevex.app1178.model.addon.TabSectionsItem
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface AddonApi {

    @GET("AppPage/Config")
    fun getAppPages(@Query("pageId") pageId: Int): Deferred<AppPageModel>

    /**
     * tabId is always sent, but when lastSectionId is null Retrofit leaves it out of the query
     * string.
     */
    @GET("AppPage/Sections")
    fun getTabSections(
        @Query("tabId") tabId: Int,
        @Query("lastSectionId") lastSectionId: Int?
    ): Deferred<PaginationResponse<TabSectionsItem>>

    @POST("AppPage/Email")
    fun sendSharePage(@Body pageEmailModel: PageEmailModel): Deferred<ResponseBody>
}
