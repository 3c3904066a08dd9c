/*
 * Defines the contract between the category screen and its presenter. The view asks for categories
 * and a title, and the presenter answers through a success callback or an error callback.
 */
package com.ralvevex.app1178.fragment.booking.category

import androidx.annotation.StringRes
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app1178.base.fragment.BasePresenter
import com.ralvevex.app1178.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app1178.model.booking.BookingCategory

interface BookingCategoryContract {

    interface View : OnDrawerOptionEnabled, SwipeRefreshLayout.OnRefreshListener {

        fun onRequestBookingCategoriesSuccess(bookingCategories: List<BookingCategory>)

        /**
         * Either argument may be null, and errorId is a string resource.
         */
        fun onRequestBookingCategoriesError(@StringRes errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {

        abstract fun requestBookingCategories()

        abstract fun serverTitle(): String?
    }

}
