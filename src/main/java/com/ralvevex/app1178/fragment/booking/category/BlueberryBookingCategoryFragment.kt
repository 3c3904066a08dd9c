/*
 * Blueberry category screen; it differs from the shared base only in its layout.
 */
package com.ralvevex.app1178.fragment.booking.category

import com.ralvevex.app1178.R

class BlueberryBookingCategoryFragment : BaseEssentialStyleBookingCategoryFragment() {

    override fun getLayoutRes() = R.layout.fragment_booking_category_blueberry

    companion object {
        @JvmStatic
        fun newInstance() = BlueberryBookingCategoryFragment()
    }
}
