/*
 * Robolectric tests of booking and cancelling. They choose a category and service (optionally with
 * an extra), pick a calendar cell or a day and time, try coupons, pay cash or card, and decline
 * appointments. UI steps go through AppDriver's tap, click and waitFor helpers. Results are read
 * from StubServer's appointments list under synchronized(store) through mine() and status().
 * Family loops set each template and restore BLUEBERRY in a finally. Calendar read and write
 * permissions are granted before a booking is confirmed. book() writes appointments straight into
 * the store, setting up cancel cases without the UI.
 */
package com.ralvevex.app1178.booking

import android.Manifest
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.ralvevex.app1178.AppDriver
import com.ralvevex.app1178.AppDriver.click
import com.ralvevex.app1178.AppDriver.openDrawerItem
import com.ralvevex.app1178.AppDriver.screen
import com.ralvevex.app1178.AppDriver.shown
import com.ralvevex.app1178.AppDriver.tap
import com.ralvevex.app1178.AppDriver.tapId
import com.ralvevex.app1178.AppDriver.waitFor
import com.ralvevex.app1178.AppTestRunner
import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuActivity
import com.ralvevex.app1178.fragment.booking.calendar.fragment.BaseBookingCalendarFragment
import com.ralvevex.app1178.fragment.booking.confirm.BaseBookingConfirmFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.StubServer
import android.widget.TextView
import com.google.gson.JsonParser
import com.ralvevex.app1178.fragment.history.myappointmentinfo.BaseMyAppointmentInfoFragment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import com.ralvevex.app1178.fragment.shop.WebPaymentFragment
import java.time.LocalDateTime

@RunWith(AppTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class BookingTest {

    /**
     * The shared stub store, read under its own lock by the helpers below.
     */
    private val store = StubServer.store

    /** J34: category, service with an extra, the suggested calendar, a refused then an accepted coupon, cash. */
    @Test
    fun bookHaircutWithBeardTrimAndCoupon() {
        val menu = AppDriver.next<MenuActivity>(AppDriver.launch())
        // The new user's id, later used by mine() to find this user's appointments.
        val me = signIn(menu)
        openDrawerItem(menu, "Booking")
        tap(menu, "Hair")
        tap(menu, "Haircut")
        // The extra is chosen by clicking the TextView reading "Beard trim" inside the
        // additional-services list.
        click(AppDriver.all(waitFor(menu) { it.id == R.id.recycler_additional_services })
                .first { it is android.widget.TextView && it.text.toString() == "Beard trim" })
        tapId(menu, R.id.next_button)
        assertTrue(AppDriver.waitUntil { screen(menu) is BaseBookingCalendarFragment })
        // Waits until the calendar grid has laid out at least one cell before choosing a free one.
        val grid = waitFor(menu) { it.id == R.id.recycler_calendar && (it as RecyclerView).childCount > 0 } as RecyclerView
        click(freeCell(grid))
        tapId(menu, R.id.next_button)
        assertTrue(AppDriver.waitUntil { screen(menu) is BaseBookingConfirmFragment })
        tapId(menu, R.id.enter_coupon)
        // A shop coupon is refused for a booking; the booking one is accepted.
        val code = waitFor(menu) { it.id == R.id.promocode } as android.widget.EditText
        code.setText("SAVE10")
        tapId(menu, R.id.confirm_button)
        // The refusal is matched on the exact toast text. The second code then goes through the
        // same confirm button.
        assertTrue(AppDriver.waitUntil { ShadowToast.getTextOfLatestToast() == "This coupon is not valid here" })
        code.setText("CUT20")
        tapId(menu, R.id.confirm_button)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
        tapId(menu, R.id.confirm_button_booking)
        assertTrue(AppDriver.waitUntil { mine(me).isNotEmpty() })
        val a = mine(me).first()
        // The appointment must list the main service before the extra, in this order, and its
        // price is compared within 0.001.
        assertEquals(listOf("Haircut", "Beard trim"), a.getAsJsonArray("appointmentServices").map { it.asJsonObject.get("name").asString })
        assertEquals(28.0, a.get("price").asDouble, 0.001)
    }

    /** J34, paying by card: the full amount is asked, the server keeps the booking unpaid and the payment page opens. */
    @Test
    fun payByCardLeavesTheBookingUnpaid() {
        val menu = AppDriver.next<MenuActivity>(AppDriver.launch())
        val me = signIn(menu)
        openDrawerItem(menu, "Booking")
        tap(menu, "Hair")
        // This service is opened by clicking its title row, and the calendar grid follows without
        // an extras step.
        click(waitFor(menu) { it.id == R.id.booking_service_title && (it as TextView).text.toString() == "Beard trim" })
        val grid = waitFor(menu) { it.id == R.id.recycler_calendar && (it as RecyclerView).childCount > 0 } as RecyclerView
        click(freeCell(grid))
        tapId(menu, R.id.next_button)
        assertTrue(AppDriver.waitUntil { screen(menu) is BaseBookingConfirmFragment })
        tapId(menu, R.id.credit_card)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
        tapId(menu, R.id.confirm_button_booking)
        var panel: android.app.Dialog? = null
        // Polls for a showing latest dialog that contains pay_full_button. The also assigns the
        // result to panel on every poll, so after success panel holds that dialog.
        assertTrue(AppDriver.waitUntil { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it.findViewById<View>(R.id.pay_full_button) != null }.also { panel = it } != null })
        click(panel!!.findViewById(R.id.pay_full_button))
        assertTrue(AppDriver.waitUntil { mine(me).isNotEmpty() })
        val booked = mine(me).first()
        // The card choice is stored as paymentType "0", unlike the "1" that book() sends for cash.
        assertEquals("0", booked.get("paymentType").asString)
        assertEquals(false, booked.get("isPaid").asBoolean)
        assertEquals(10.0, booked.get("deposit").asDouble, 0.001)
        assertTrue(AppDriver.waitUntil { screen(menu) is WebPaymentFragment })
    }

    /** J34 in the Substance and Violet families: a service without extras, a day, a time, cash. */
    @Test
    fun bookBeardTrimInSubstanceAndViolet() {
        for (family in listOf("SUBSTANCE", "VIOLET")) {
            store.setTemplate(family)
            try {
                val menu = AppDriver.next<MenuActivity>(AppDriver.launch())
                val me = signIn(menu)
                openDrawerItem(menu, "Booking")
                tap(menu, "Hair")
                tap(menu, "Beard trim")
                assertTrue(family, AppDriver.waitUntil { screen(menu) is BaseBookingCalendarFragment })
                // chooseDay leaves a day selected but no time, which the next tap relies on.
                val times = chooseDay(menu)
                // Next without a time is refused.
                tapId(menu, R.id.next_button)
                // The refusal is matched on the exact toast text, and the calendar must still be
                // the current screen.
                assertEquals(family, "Please select a date", ShadowToast.getTextOfLatestToast())
                assertTrue(family, screen(menu) is BaseBookingCalendarFragment)
                confirmFirstTime(menu, times)
                assertTrue(family, AppDriver.waitUntil { mine(me).isNotEmpty() })
                assertEquals(family, "Beard trim", mine(me).first().getAsJsonArray("appointmentServices")[0].asJsonObject.get("name").asString)
            } finally {
                store.setTemplate("BLUEBERRY")
            }
        }
    }

    /** J34 extras in the Substance (panel) and Violet (own screen) families, then the suggested calendar. */
    @Test
    fun bookHaircutWithExtraInSubstanceAndViolet() {
        for (family in listOf("SUBSTANCE", "VIOLET")) {
            store.setTemplate(family)
            try {
                val menu = AppDriver.next<MenuActivity>(AppDriver.launch())
                val me = signIn(menu)
                openDrawerItem(menu, "Booking")
                tap(menu, "Hair")
                click(waitFor(menu) { it.id == R.id.booking_service_title && (it as TextView).text.toString() == "Haircut" })
                var extras: RecyclerView? = null
                assertTrue(family, AppDriver.waitUntil {
                    // SUBSTANCE shows the extras in a showing dialog and VIOLET in the activity
                    // window, so the search root is chosen by family.
                    val root = if (family == "SUBSTANCE") ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView else menu.window.decorView
                    // Only a shown, non-empty additional-services list counts, so a list still
                    // loading or hidden is not picked.
                    extras = root?.let { r -> AppDriver.all(r).firstOrNull { it.id == R.id.recycler_additional_services && it.isShown && (it as RecyclerView).childCount > 0 } } as RecyclerView?
                    extras != null
                })
                click(extras!!.getChildAt(0))
                // The next button is searched in the same root as the extras list (dialog or
                // activity), taking the visible one.
                click(AppDriver.all(extras!!.rootView).first { it.id == R.id.next_button && it.isShown })
                assertTrue(family, AppDriver.waitUntil { screen(menu) is BaseBookingCalendarFragment })
                confirmFirstTime(menu, chooseDay(menu))
                assertTrue(family, AppDriver.waitUntil { mine(me).isNotEmpty() })
                assertEquals(family, listOf("Haircut", "Beard trim"), mine(me).first().getAsJsonArray("appointmentServices").map { it.asJsonObject.get("name").asString })
            } finally {
                store.setTemplate("BLUEBERRY")
            }
        }
    }

    /** Taps tomorrow in the dates row and returns the times list it shows. */
    private fun chooseDay(menu: MenuActivity): RecyclerView {
        // Requires at least two date cells, so getChildAt(1) exists.
        val dates = waitFor(menu) { it.id == R.id.recycler_date && (it as RecyclerView).childCount > 1 } as RecyclerView
        click(dates.getChildAt(1))
        return waitFor(menu) { it.id == R.id.recycler_time && (it as RecyclerView).childCount > 0 } as RecyclerView
    }

    /** Takes the first time, goes on to the confirmation and confirms, paying in cash. */
    private fun confirmFirstTime(menu: MenuActivity, times: RecyclerView) {
        // Taps the first listed time before moving on.
        click(times.getChildAt(0))
        tapId(menu, R.id.next_button)
        assertTrue(AppDriver.waitUntil { screen(menu) is BaseBookingConfirmFragment })
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
        tapId(menu, R.id.confirm_button_booking)
    }

    /** J35: my appointments in the profile, their details, cancelling one in time; a late one is refused. */
    @Test
    fun cancelAppointmentInTimeButNotTooLate() {
        for (family in listOf("BLUEBERRY", "SUBSTANCE")) {
            store.setTemplate(family)
            try {
                val menu = AppDriver.next<MenuActivity>(AppDriver.launch())
                val me = signIn(menu)
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
                // The early booking is three days ahead at 10:00 and the late one is 30 minutes
                // from now. Against the one-hour limit in the expected toast, only the early one
                // may be declined.
                val early = book(me, 1, LocalDateTime.now().plusDays(3).withHour(10).withMinute(0))
                val late = book(me, 3, LocalDateTime.now().plusMinutes(30))
                openMyAccount(menu)
                tap(menu, "Appointments")
                openAppointment(menu, early)
                // The details must show a service name starting with "Haircut" before declining.
                waitFor(menu) { it.id == R.id.service_name_with_duration && (it as TextView).text.startsWith("Haircut") }
                tapId(menu, R.id.decline_booking_button)
                // The decline is confirmed through the dialog's visible "Decline" button, matched
                // ignoring case.
                click(dialogButton("Decline"))
                // A declined appointment has status "1" on the server, while the late one must
                // keep "0".
                assertTrue(family, AppDriver.waitUntil { status(early) == "1" })
                // Waits to leave the details screen before opening the next appointment.
                assertTrue(family, AppDriver.waitUntil { screen(menu) !is BaseMyAppointmentInfoFragment })
                openAppointment(menu, late)
                tapId(menu, R.id.decline_booking_button)
                // A full one-second wait, since the condition is never true, before the toast is
                // read.
                AppDriver.waitUntil(1000) { false }
                assertEquals(family, "An appointment can be declined no later than 1 hours before it starts", ShadowToast.getTextOfLatestToast())
                assertEquals(family, "0", status(late))
            } finally {
                store.setTemplate("BLUEBERRY")
            }
        }
    }

    /** Books [serviceId] at [at] on the server for [userId], as the confirm screen does, paying in cash. */
    private fun book(userId: Int, serviceId: Int, at: LocalDateTime): Int = synchronized(store) {
        // Builds the confirm request as JSON text: an individual booking, cash as paymentType "1",
        // full payment, and one booking. Seconds and nanoseconds are cut, so LocalDateTime prints
        // as date and hours:minutes only.
        val body = JsonParser().parse("""{"type": "Individual", "comment": "", "paymentInfo": {"paymentType": "1", "currencyId": 1, "isFullPayment": true, "paymentProvider": -1},
            "bookings": [{"serviceId": $serviceId, "startDate": "${at.withSecond(0).withNano(0)}"}]}""").asJsonObject
        // Confirms under the store's lock and returns the bookingInfoId from the response. The !!
        // throws if no user has [userId].
        store.confirmBooking(store.user(userId)!!, body).getAsJsonObject("bookingConfirmInfo").get("bookingInfoId").asInt
    }

    /**
     * Takes the first appointment with this bookingInfoId and throws if there is none.
     */
    private fun status(id: Int) = synchronized(store) { store.appointments.first { it.get("bookingInfoId").asInt == id }.get("status").asString }

    /** Taps the row of appointment [id] (its booking number) in the appointments tab and waits for its details. */
    private fun openAppointment(menu: MenuActivity, id: Int) {
        // The row is matched by its booking number shown as text.
        click(waitFor(menu) { it.id == R.id.booking_id_tv && (it as TextView).text.toString() == id.toString() })
        // Also waits for the decline button to be shown, since both tests tap it next.
        assertTrue(AppDriver.waitUntil { screen(menu) is BaseMyAppointmentInfoFragment && shown(menu, R.id.decline_booking_button) != null })
    }

    private fun dialogButton(text: String): View {
        val dialog = ShadowDialog.getLatestDialog()
        // Returns the visible TextView with [text], ignoring case, in the latest dialog. Throws if
        // there is none.
        return AppDriver.all(dialog.window!!.decorView).first { it is TextView && it.text.toString().equals(text, true) && it.isShown }
    }

    /** Opens the side menu and its "My account" entry (a row in Blueberry, the profile header in Substance). */
    private fun openMyAccount(menu: MenuActivity) = AppDriver.openMyAccount(menu)

    /**
     * Appointments without a userId give null, which never equals [userId], so they are left out.
     */
    private fun mine(userId: Int): List<JsonObject> = synchronized(store) { store.appointments.filter { it.get("userId")?.asInt == userId } }

    /** A cell of the booking grid that is free (not painted busy) and can be tapped. */
    private fun freeCell(grid: RecyclerView): View =
            (0 until grid.childCount).map { grid.getChildAt(it) }.first { it.hasOnClickListeners() && it.background.let { b -> b !is android.graphics.drawable.ColorDrawable || b.color == 0 } }

    /** A new user signs up on the server and signs in the way the login screen does it. */
    private fun signIn(menu: MenuActivity): Int = AppDriver.signIn(menu, "booking")
}
