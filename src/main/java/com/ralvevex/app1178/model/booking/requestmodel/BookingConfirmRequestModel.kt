/*
 * Request to confirm a booking as Gson maps it: appointment type, comment, optional coupon code,
 * how it is paid, and one entry per service booked.
 */
package com.ralvevex.app1178.model.booking.requestmodel

import com.google.gson.annotations.SerializedName
import com.ralvevex.app1178.model.booking.AppointmentType
import com.ralvevex.app1178.model.booking.payment.BookingPaymentInfo

data class BookingConfirmRequestModel(@SerializedName("type") val type: AppointmentType,
                                      @SerializedName("comment") val comment: String,
                                      @SerializedName("couponCode") val couponCode: String?,
                                      @SerializedName("paymentInfo") val paymentInfo: BookingPaymentInfo,
                                      @SerializedName("bookings") val bookings: List<BookingConfirmModel>)
