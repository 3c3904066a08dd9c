package com.ralvevex.app1178.model.booking

import com.google.gson.annotations.SerializedName
import com.ralvevex.app1178.model.history.appointment.appointmentmodel.AppointmentModel
import com.ralvevex.app1178.model.shop.purchase.PurchaseResponse

/**
 * The booking made (put into the device calendar) and, for a card payment, what to pay.
 */
data class BookingConfirmResponse(@SerializedName("bookingConfirmInfo") val bookingConfirmInfo: AppointmentModel,
                                  @SerializedName("purchaseResponse") val purchaseResponse: PurchaseResponse? = null)
