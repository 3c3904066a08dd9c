/*
 * Staff list in the Violet look: BaseBookingStaffAdapter does all the work, and this class
 * supplies just its any-staff and staff row layouts.
 */
package com.ralvevex.app1178.recycler.adapter.booking.staff

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController

class VioletBookingStaffAdapter(menuController: MenuController, onItemClick: (Int, Int) -> Unit)
    : BaseBookingStaffAdapter(menuController, onItemClick) {

    override fun getAnyStaffLayoutId() = R.layout.item_booking_staff_any_violet

    override fun getStaffLayoutId() = R.layout.item_booking_staff_violet
}
