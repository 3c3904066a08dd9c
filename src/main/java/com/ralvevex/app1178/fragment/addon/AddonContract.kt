/*
 * Declares the presenter and view pair for an addon page screen: the presenter loads page data,
 * looks up titles and sends share emails, and the view receives each outcome.
 */
package com.ralvevex.app1178.fragment.addon

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app1178.base.fragment.BasePresenter
import com.ralvevex.app1178.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app1178.model.addon.AppPageModel
import com.ralvevex.app1178.model.addon.PageEmailModel

interface AddonContract {

    abstract class Presenter : BasePresenter() {
        abstract fun requestAppPages()
        abstract fun sendSharingEmail(pageEmailModel: PageEmailModel)
        abstract fun getTitle(pageId: Int): String
    }


    /**
     * The view also serves as the swipe-to-refresh listener, and error callbacks allow either the
     * id or the message to be null.
     */
    interface View: OnDrawerOptionEnabled, SwipeRefreshLayout.OnRefreshListener {
        fun onAddonRequestSuccess(model: AppPageModel)
        fun onAddonRequestError(errorId: Int?, errorMsg: String?)
        fun onSharePageSuccess()
        fun onSharePageFail(errorId: Int?, errorMsg: String?)
    }
}
