/*
 * Declares the factories a booking template subclass must supply: a category layout id, fragments
 * for the category, services, calendar and confirmation steps, and three recycler view holders.
 * The parameters line up by subject: category id and name go to the services fragment, a service
 * id with additional service ids to the calendar, and a CalendarItem with a staff id to
 * confirmation.
 */
package com.ralvevex.app1178.model.template.abstracttemplate

import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.fragment.booking.calendar.fragment.BaseBookingCalendarFragment
import com.ralvevex.app1178.fragment.booking.category.BaseBookingCategoryFragment
import com.ralvevex.app1178.fragment.booking.confirm.BaseBookingConfirmFragment
import com.ralvevex.app1178.fragment.booking.services.BaseBookingServicesFragment
import com.ralvevex.app1178.model.booking.CalendarItem
import com.ralvevex.app1178.recycler.holder.booking.confirmservice.BaseBookingConfirmServiceViewHolder
import com.ralvevex.app1178.recycler.holder.booking.service.additionalservice.BaseAdditionalServiceViewHolder
import com.ralvevex.app1178.recycler.holder.payment.BasePaymentTypeViewHolder

abstract class AbstractBookingTemplate {

    @LayoutRes
    abstract fun getBookingCategoryLayoutRes(): Int

    abstract fun createCategoryFragment(): BaseBookingCategoryFragment

    abstract fun createServicesFragment(categoryId: Int, categoryName: String): BaseBookingServicesFragment

    abstract fun createCalendarFragment(serviceId: Int, categoryName: String,
                                        description: String, additionalServiceIds: List<Int>): BaseBookingCalendarFragment

    abstract fun createConfirmationFragment(calendarItem: CalendarItem, selectedStaffId: Int): BaseBookingConfirmFragment

    /**
     * Each holder factory takes the parent ViewGroup and a MenuController and returns only the
     * base holder type, so an adapter can build whichever subclass the template chooses.
     */
    abstract fun getConfirmServiceViewHolder(parent: ViewGroup, menuController: MenuController): BaseBookingConfirmServiceViewHolder

    abstract fun getAdditionalServiceViewHolder(parent: ViewGroup, menuController: MenuController): BaseAdditionalServiceViewHolder

    abstract fun getPaymentTypeViewHolder(parent: ViewGroup, menuController: MenuController): BasePaymentTypeViewHolder

}
