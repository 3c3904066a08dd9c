/*
 * Supplies the violet-styled screens and list rows for the booking flow by overriding the factory
 * methods of AbstractBookingTemplate, so shared booking code can ask for a fragment or holder
 * without knowing its concrete class. The fragment factories pass data forward: services receive a
 * category id and name, the calendar receives a service id with that category name, a description
 * and the chosen additional service ids, and confirmation receives a CalendarItem and the selected
 * staff id. The holder factories inflate a violet row layout into the given parent and hand the
 * MenuController to the holder.
 */
package com.ralvevex.app1178.model.template.violet

import android.view.ViewGroup

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.fragment.booking.calendar.fragment.VioletBookingCalendarFragment
import com.ralvevex.app1178.fragment.booking.category.VioletBookingCategoryFragment
import com.ralvevex.app1178.fragment.booking.confirm.VioletBookingConfirmFragment
import com.ralvevex.app1178.fragment.booking.services.VioletBookingServicesFragment
import com.ralvevex.app1178.model.booking.CalendarItem
import com.ralvevex.app1178.model.template.abstracttemplate.AbstractBookingTemplate
import com.ralvevex.app1178.recycler.holder.booking.confirmservice.VioletBookingConfirmServiceViewHolder
import com.ralvevex.app1178.recycler.holder.booking.service.additionalservice.VioletAdditionalServiceViewHolder
import com.ralvevex.app1178.recycler.holder.payment.VioletPaymentTypeViewHolder
import com.ralvevex.app1178.util.extension.android.inflate

class VioletBookingTemplate : AbstractBookingTemplate() {

    override fun createCategoryFragment(): VioletBookingCategoryFragment {
        return VioletBookingCategoryFragment.newInstance()
    }

    /**
     * Both arguments go to newInstance unchanged, and nothing here checks that categoryId exists.
     */
    override fun createServicesFragment(categoryId: Int, categoryName: String): VioletBookingServicesFragment {
        return VioletBookingServicesFragment.newInstance(categoryId, categoryName)
    }

    override fun createCalendarFragment(serviceId: Int, categoryName: String, description: String, additionalServiceIds: List<Int>): VioletBookingCalendarFragment {
        return VioletBookingCalendarFragment.newInstance(serviceId, categoryName, description, additionalServiceIds)
    }

    override fun createConfirmationFragment(calendarItem: CalendarItem, selectedStaffId: Int): VioletBookingConfirmFragment {
        return VioletBookingConfirmFragment.newInstance(calendarItem, selectedStaffId)
    }

    /**
     * Each of the three holder factories pairs one violet layout with its holder class. Changing a
     * layout id here changes the row view that the holder binds to, so the new layout must contain
     * the views that holder looks up.
     */
    override fun getAdditionalServiceViewHolder(parent: ViewGroup, menuController: MenuController): VioletAdditionalServiceViewHolder {
        return VioletAdditionalServiceViewHolder(parent.inflate(R.layout.item_booking_additional_service_violet), menuController)
    }

    override fun getConfirmServiceViewHolder(parent: ViewGroup, menuController: MenuController): VioletBookingConfirmServiceViewHolder {
        return VioletBookingConfirmServiceViewHolder(parent.inflate(R.layout.item_booking_confirm_service_violet), menuController)
    }

    override fun getPaymentTypeViewHolder(parent: ViewGroup, menuController: MenuController): VioletPaymentTypeViewHolder {
        return VioletPaymentTypeViewHolder(parent.inflate(R.layout.item_payment_type_violet), menuController)
    }

    /**
     * Unlike the other members, this returns only a layout id, so the caller does its own
     * inflation and holder creation for category rows.
     */
    override fun getBookingCategoryLayoutRes(): Int {
        return R.layout.item_booking_category_violet
    }
}
