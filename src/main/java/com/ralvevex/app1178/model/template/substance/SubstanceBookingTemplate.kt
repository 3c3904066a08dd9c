/*
 * Supplies the Substance-styled booking flow. Four factories build the category, services,
 * calendar and confirmation fragments from the arguments they receive, and three more inflate
 * Substance-specific row layouts into view holders. The template holds no fields, so every call
 * builds a new object and callers may invoke the methods in any order. categoryName is taken by
 * both the services and the calendar factories, so a caller can pass the same label from one step
 * to the next. Each holder factory inflates its row against the given parent and gives the holder
 * the shared MenuController.
 */
package com.ralvevex.app1178.model.template.substance

import android.view.ViewGroup

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.fragment.booking.calendar.fragment.SubstanceBookingCalendarFragment
import com.ralvevex.app1178.fragment.booking.category.SubstanceBookingCategoryFragment
import com.ralvevex.app1178.fragment.booking.confirm.SubstanceBookingConfirmFragment
import com.ralvevex.app1178.fragment.booking.services.SubstanceBookingServicesFragment
import com.ralvevex.app1178.model.booking.CalendarItem
import com.ralvevex.app1178.model.template.abstracttemplate.AbstractBookingTemplate
import com.ralvevex.app1178.recycler.holder.booking.confirmservice.SubstanceBookingConfirmServiceViewHolder
import com.ralvevex.app1178.recycler.holder.booking.service.additionalservice.SubstanceAdditionalServiceViewHolder
import com.ralvevex.app1178.recycler.holder.payment.SubstancePaymentTypeViewHolder
import com.ralvevex.app1178.util.extension.android.inflate

class SubstanceBookingTemplate : AbstractBookingTemplate() {

    override fun createCategoryFragment(): SubstanceBookingCategoryFragment {
        return SubstanceBookingCategoryFragment.newInstance()
    }

    override fun createServicesFragment(categoryId: Int, categoryName: String): SubstanceBookingServicesFragment {
        return SubstanceBookingServicesFragment.newInstance(categoryId, categoryName)
    }

    /**
     * additionalServiceIds is forwarded unchanged alongside the single serviceId, and an empty
     * list is passed through as is.
     */
    override fun createCalendarFragment(serviceId: Int, categoryName: String, description: String, additionalServiceIds: List<Int>): SubstanceBookingCalendarFragment {
        return SubstanceBookingCalendarFragment.newInstance(serviceId, categoryName, description, additionalServiceIds)
    }

    override fun createConfirmationFragment(calendarItem: CalendarItem, selectedStaffId: Int): SubstanceBookingConfirmFragment {
        return SubstanceBookingConfirmFragment.newInstance(calendarItem, selectedStaffId)
    }

    /**
     * Returns only a layout id rather than a fragment or holder, which leaves the inflating of
     * category rows to the caller.
     */
    override fun getBookingCategoryLayoutRes(): Int {
        return R.layout.item_booking_category_substance
    }

    override fun getAdditionalServiceViewHolder(parent: ViewGroup, menuController: MenuController): SubstanceAdditionalServiceViewHolder {
        return SubstanceAdditionalServiceViewHolder(
                parent.inflate(R.layout.item_booking_additional_service_substance),
                menuController)
    }

    override fun getConfirmServiceViewHolder(parent: ViewGroup, menuController: MenuController): SubstanceBookingConfirmServiceViewHolder {
        return SubstanceBookingConfirmServiceViewHolder(
                parent.inflate(R.layout.item_booking_confirm_service_substance),
                menuController)
    }

    /**
     * Follows the same pattern as the two holders above, using the payment-type row layout.
     */
    override fun getPaymentTypeViewHolder(parent: ViewGroup, menuController: MenuController): SubstancePaymentTypeViewHolder {
        return SubstancePaymentTypeViewHolder(
                parent.inflate(R.layout.item_payment_type_substance),
                menuController
        )
    }
}
