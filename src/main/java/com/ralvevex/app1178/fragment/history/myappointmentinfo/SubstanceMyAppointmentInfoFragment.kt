/*
 * Substance-styled appointment detail screen: it plugs its layout, divider and custom toolbar into
 * the shared base fragment, and shows duration and price in two separate text views instead of one
 * combined line.
 */
package com.ralvevex.app1178.fragment.history.myappointmentinfo

import android.widget.TextView
import com.ralvevex.app1178.R
import com.ralvevex.app1178.model.history.appointment.appointmentmodel.AppointmentModel
import com.ralvevex.app1178.util.formatPrice
import com.ralvevex.app1178.util.initSubstanceToolbar
import com.ralvevex.app1178.util.extension.android.view
import com.ralvevex.app1178.view.substance.SubstanceToolbarLayout

class SubstanceMyAppointmentInfoFragment : BaseMyAppointmentInfoFragment() {

    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)
    private val appointmentTotalDuration: TextView by view(R.id.appointment_total_duration)
    private val appointmentTotalPrice: TextView by view(R.id.appointment_total_price)

    override fun getLayoutId() = R.layout.fragment_my_appointment_info_substance
    override fun getDrawableDividerId() = R.drawable.recycler_profile_line_divider_substance

    /**
     * Discount and deposit are returned as bare formatted prices in the appointment currency, with
     * no surrounding label string.
     */
    override fun getDiscountAmountText(): String {
        return formatPrice(appointment.currency, appointment.discount)
    }

    override fun getDepositAmountText(): String {
        return formatPrice(appointment.currency, appointment.deposit)
    }

    override fun initToolbar() {
        // The custom toolbar layout is set up together with the base fragment's toolbar.
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    override fun initContent(response: AppointmentModel) {
        // Calling the base first keeps the shared content filled before the totals are set.
        super.initContent(response)
        appointmentTotalDuration.text = getString(R.string.TOTAL_APPOINTMENT_DURATION, response.duration)
        appointmentTotalPrice.text = formatPrice(response.currency, response.price)
    }

    companion object {

        /**
         * The id travels in the arguments bundle so that it survives fragment recreation.
         */
        fun newInstance(appointmentId: Int): SubstanceMyAppointmentInfoFragment {
            val fragment = SubstanceMyAppointmentInfoFragment()
            fragment.arguments = getArgumentsBundle(appointmentId)
            return fragment
        }
    }
}
