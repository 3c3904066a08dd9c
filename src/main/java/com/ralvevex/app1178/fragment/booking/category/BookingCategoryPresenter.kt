/*
 * Fetches booking categories and the booking section's title, using components taken from the
 * MenuController. Each repository result goes to the view unchanged.
 */
package com.ralvevex.app1178.fragment.booking.category

import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.component.MenuConfigStorage
import com.ralvevex.app1178.component.network.repository.BookingRepository
import com.ralvevex.app1178.model.settings.NavigationItem

import timber.log.Timber

class BookingCategoryPresenter(private val view: BookingCategoryContract.View,
                               menuController: MenuController)
    : BookingCategoryContract.Presenter() {

    private val menuStorage: MenuConfigStorage = menuController.menuConfigStorage
    private val bookingRepository: BookingRepository = menuController.bookingRepository

    override fun requestBookingCategories() {
        Timber.d("requestBookingCategories")
        // Runs the request in the inherited coroutineContext. One lambda passes the list on, and
        // the other passes the error id and message to the matching view callback.
        bookingRepository.getBookingCategories(coroutineContext, { bookingCategories ->
            view.onRequestBookingCategoriesSuccess(bookingCategories)
        }, { errorId, errorMsg ->
            view.onRequestBookingCategoriesError(errorId, errorMsg)
        })
    }

    /**
     * Narrows the contract's nullable return to String, though the fragment still handles an empty
     * title.
     */
    override fun serverTitle(): String = menuStorage.findNavigationItemTitleByType(NavigationItem.MenuType.BOOKING)

}
