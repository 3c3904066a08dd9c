/*
 * Declares the two halves of the sections screen: the presenter fetches a tab's sections, and the
 * view receives either a page of results or an error.
 */
package com.ralvevex.app1178.fragment.addon.page

import com.ralvevex.app1178.base.fragment.BasePresenter
import com.ralvevex.app1178.fragment.BasePaginationListView
import com.ralvevex.app1178.model.PaginationResponse
import com.ralvevex.app1178.model.addon.TabSectionsItem

interface PageContract {

    interface View : BasePaginationListView {
        fun getSectionsSuccess(sections: PaginationResponse<TabSectionsItem>, pagination: Boolean)
        fun getSectionsFail(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {
        abstract fun getSections(tabId : Int, lastSectionId: Int?, isPagination: Boolean)
    }
}
