/*
 * Blueberry theme's booking template. Each override returns either a Blueberry fragment from its
 * newInstance factory or a Blueberry view holder built on a Blueberry layout. Return types are
 * narrowed to the concrete classes, so callers holding this type need no casts. The factories'
 * parameters chain: services take a category id and name, the calendar takes a service id, that
 * category name and additional service ids, and confirmation takes a CalendarItem plus a staff id.
 */
package com.ralvevex.app1178.model.template.blueberry

import android.view.ViewGroup

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.fragment.booking.calendar.fragment.BlueberryBookingCalendarFragment
import com.ralvevex.app1178.fragment.booking.category.BlueberryBookingCategoryFragment
import com.ralvevex.app1178.fragment.booking.confirm.BlueberryBookingConfirmFragment
import com.ralvevex.app1178.fragment.booking.services.BlueberryBookingServicesFragment
import com.ralvevex.app1178.model.booking.CalendarItem
import com.ralvevex.app1178.model.template.abstracttemplate.AbstractBookingTemplate
import com.ralvevex.app1178.recycler.holder.booking.confirmservice.BlueberryBookingConfirmServiceViewHolder
import com.ralvevex.app1178.recycler.holder.booking.service.additionalservice.BlueberryAdditionalServiceViewHolder
import com.ralvevex.app1178.recycler.holder.payment.BlueberryPaymentTypeViewHolder
import com.ralvevex.app1178.util.extension.android.inflate

class BlueberryBookingTemplate : AbstractBookingTemplate() {

    /**
     * Returns a layout id only, unlike the holder factories below that inflate their layouts.
     */
    override fun getBookingCategoryLayoutRes(): Int = R.layout.item_booking_category_blueberry

    override fun createCategoryFragment(): BlueberryBookingCategoryFragment = BlueberryBookingCategoryFragment.newInstance()

    override fun createServicesFragment(categoryId: Int, categoryName: String): BlueberryBookingServicesFragment =
            BlueberryBookingServicesFragment.newInstance(categoryId, categoryName)

    /**
     * All four arguments go straight to newInstance; an empty additionalServiceIds list is
     * forwarded like any other.
     */
    override fun createCalendarFragment(serviceId: Int, categoryName: String, description: String, additionalServiceIds: List<Int>): BlueberryBookingCalendarFragment =
            BlueberryBookingCalendarFragment.newInstance(serviceId, categoryName, description, additionalServiceIds)

    /**
     * selectedStaffId goes to the confirm fragment together with the chosen CalendarItem.
     */
    override fun createConfirmationFragment(calendarItem: CalendarItem,
                                            selectedStaffId: Int): BlueberryBookingConfirmFragment =
            BlueberryBookingConfirmFragment.newInstance(calendarItem, selectedStaffId)

    /**
     * Each holder factory passes a view inflated from parent with a Blueberry layout, plus the
     * MenuController, to the holder's constructor.
     */
    override fun getAdditionalServiceViewHolder(parent: ViewGroup, menuController: MenuController): BlueberryAdditionalServiceViewHolder =
            BlueberryAdditionalServiceViewHolder(parent.inflate(R.layout.item_booking_additional_service_blueberry), menuController)

    override fun getConfirmServiceViewHolder(parent: ViewGroup, menuController: MenuController): BlueberryBookingConfirmServiceViewHolder =
            BlueberryBookingConfirmServiceViewHolder(parent.inflate(R.layout.item_booking_confirm_service_blueberry), menuController)

    override fun getPaymentTypeViewHolder(parent: ViewGroup, menuController: MenuController): BlueberryPaymentTypeViewHolder =
            BlueberryPaymentTypeViewHolder(parent.inflate(R.layout.item_payment_type_blueberry), menuController)
}
