/*
 * Blueberry-styled appointment detail screen: it supplies the layout, divider and toolbar setup to
 * the shared base fragment, and formats the discount, the deposit and a single combined
 * duration-and-price total line.
 */
package com.ralvevex.app1178.fragment.history.myappointmentinfo

import android.view.View
import android.widget.TextView
import com.ralvevex.app1178.R
import com.ralvevex.app1178.model.history.appointment.appointmentmodel.AppointmentModel
import com.ralvevex.app1178.util.formatPrice
import com.ralvevex.app1178.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app1178.util.extension.android.view

class BlueberryMyAppointmentInfoFragment : BaseMyAppointmentInfoFragment() {

    private val statusBar: View by view(R.id.statusbar_background)
    private val appointmentTotalInfo: TextView by view(R.id.appointment_total_info)

    override fun getLayoutId() = R.layout.fragment_my_appointment_info_blueberry
    override fun getDrawableDividerId() = R.drawable.recycler_profile_line_divider_blueberry

    /**
     * Both amounts here and below are formatted in the appointment's own currency and then placed
     * inside a labelled string resource.
     */
    override fun getDiscountAmountText(): String {
        return getString(R.string.DISCOUNT_WITH_TEXT, formatPrice(appointment.currency, appointment.discount))
    }

    override fun getDepositAmountText(): String {
        return getString(R.string.SHIPPING_WITH_TEXT, formatPrice(appointment.currency, appointment.deposit))
    }

    override fun initToolbar() {
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun initContent(response: AppointmentModel) {
        // Base content is filled first, then this adds one line that combines the duration with
        // the formatted price.
        super.initContent(response)
        appointmentTotalInfo.text = getString(R.string.TOTAL_APPOINTMENT_INFO_BLUEBERRY, response.duration, formatPrice(response.currency, response.price))
    }

    companion object {

        /**
         * Storing the id in the arguments bundle rather than in a field keeps it available when
         * Android recreates the fragment.
         */
        fun newInstance(appointmentId: Int): BlueberryMyAppointmentInfoFragment {
            val fragment = BlueberryMyAppointmentInfoFragment()
            fragment.arguments = getArgumentsBundle(appointmentId)
            return fragment
        }
    }
}
