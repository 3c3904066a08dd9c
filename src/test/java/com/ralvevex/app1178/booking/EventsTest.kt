/*
 * Drives the app under Robolectric against StubServer's shared store to check the events screens:
 * attending and leaving an event, the calendar's day filter, an event's place on the map, and
 * sending the user's own place from a chat room. Each test launches the app with AppDriver, signs
 * in where the server must know the user, and taps through the screens. It then polls the store or
 * the views with waitUntil. The map tests rely on MapSdkStandIn to give MapActivity a GoogleMap
 * built on proxies, and on SeededPlacesGeocoder, installed through the class's Config, to turn
 * coordinates into the addresses of the store's events.
 */
package com.ralvevex.app1178.booking

import com.ralvevex.app1178.AppDriver
import com.ralvevex.app1178.AppDriver.openDrawerItem
import com.ralvevex.app1178.AppDriver.screen
import com.ralvevex.app1178.AppDriver.shown
import com.ralvevex.app1178.AppDriver.tap
import com.ralvevex.app1178.AppDriver.tapId
import com.ralvevex.app1178.AppTestRunner
import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.maps.MapActivity
import com.ralvevex.app1178.activity.menu.MenuActivity
import com.ralvevex.app1178.fragment.events.calendar.BaseEventCalendarFragment
import com.ralvevex.app1178.fragment.events.details.BaseEventDetailsFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import stubserver.StubServer
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import com.google.android.gms.dynamic.IObjectWrapper
import com.google.android.gms.dynamic.ObjectWrapper
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate
import com.google.android.gms.maps.internal.IGoogleMapDelegate
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import org.junit.Assert.assertEquals
import org.robolectric.Shadows.shadowOf
import android.location.LocationManager
import android.location.Address
import android.location.Geocoder
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.lang.reflect.Proxy
import java.util.Locale

/**
 * The qualifiers pin one screen size and density for every test, and the shadows entry replaces
 * Geocoder for the whole class, so the map screens' address lookups go to SeededPlacesGeocoder.
 */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = [SeededPlacesGeocoder::class])
class EventsTest {

    /**
     * The store's collections are read below only inside synchronized(store), the same monitor
     * SeededPlacesGeocoder takes.
     */
    private val store = StubServer.store

    /** J36: the events list, an event's details, attending and leaving it (the server holds the subscription). */
    @Test
    fun attendAndLeaveAnEventFromItsDetails() {
        // The same journey runs once per template family. The finally block puts BLUEBERRY back
        // even when an assertion fails, so later tests do not start on another template.
        for (family in listOf("BLUEBERRY", "SUBSTANCE")) {
            store.setTemplate(family)
            try {
                val menu = AppDriver.next<MenuActivity>(AppDriver.launch())
                // me is the new user's id; the subscription checks below look it up in the store.
                val me = signIn(menu)
                openDrawerItem(menu, "Events")
                tap(menu, "Open day")
                assertTrue(family, AppDriver.waitUntil { screen(menu) is BaseEventDetailsFragment })
                // One button toggles: the first tap must add the subscription and the second must
                // remove it, each checked in the store rather than on screen.
                tapId(menu, R.id.container_attend)
                assertTrue(family, AppDriver.waitUntil { subscribed(me) })
                tapId(menu, R.id.container_attend)
                assertTrue(family, AppDriver.waitUntil { !subscribed(me) })
                // An event that takes no subscriptions offers no attend button.
                menu.onBackPressed()
                tap(menu, "Summer sale")
                // Matching the name as well as the screen type keeps the wait from passing on the
                // Open day details left from before the back press.
                assertTrue(family, AppDriver.waitUntil { screen(menu) is BaseEventDetailsFragment && (screen(menu) as BaseEventDetailsFragment).view?.findViewById<android.view.View>(R.id.name)?.let { (it as android.widget.TextView).text == "Summer sale" } == true })
                // This event's details must show no attend container at all.
                assertTrue(family, shown(menu, R.id.container_attend) == null)
            } finally {
                store.setTemplate("BLUEBERRY")
            }
        }
    }

    /** J36: the calendar from the list's menu shows the chosen day's events, which open their details. */
    @Test
    fun calendarShowsTheEventsOfTheChosenDay() {
        val menu = AppDriver.next<MenuActivity>(AppDriver.launch())
        signIn(menu)
        openDrawerItem(menu, "Events")
        AppDriver.waitText(menu, "Open day")
        tapId(menu, R.id.menu_item_calendar)
        assertTrue(AppDriver.waitUntil { screen(menu) is BaseEventCalendarFragment })
        val calendar = AppDriver.waitFor(menu) { it is MaterialCalendarView } as MaterialCalendarView
        // The day two days from today. For example, if today is the 30th of a 30-day month, day is
        // the 2nd of the next month, so the calendar first moves one month forward.
        val day = java.time.LocalDate.now().plusDays(2)
        if (day.monthValue != java.time.LocalDate.now().monthValue) calendar.goToNext()
        // The condition never holds, so this only spends its 500 ms timeout while the calendar
        // settles after a possible month change.
        AppDriver.waitUntil(500) { false }
        // Finds the DayView whose date is day. CalendarDay's month is compared as month + 1
        // because it counts from 0 while LocalDate counts from 1: June is monthValue 6 but month
        // 5.
        AppDriver.click(AppDriver.waitFor(menu) { it.javaClass.simpleName == "DayView" && dayOf(it).let { d -> d.year == day.year && d.month + 1 == day.monthValue && d.day == day.dayOfMonth } })
        // The chosen day's list must offer Open day, and tapping it must open its details.
        tap(menu, "Open day")
        assertTrue(AppDriver.waitUntil { screen(menu) is BaseEventDetailsFragment })
    }

    /** J49: an event's location opens the map screen (real SupportMapFragment; the map itself from the stand-in below). */
    @Test
    fun eventLocationShowsOnTheMap() {
        val menu = AppDriver.next<MenuActivity>(AppDriver.launch())
        // This journey needs no sign-in, unlike the attend test.
        openDrawerItem(menu, "Events")
        tap(menu, "Open day")
        assertTrue(AppDriver.waitUntil { screen(menu) is BaseEventDetailsFragment })
        // The location row starts MapActivity, which AppDriver.next picks up from the menu.
        tapId(menu, R.id.container_location)
        val map = AppDriver.next<MapActivity>(menu)
        // The real map fragment is created, but its map never arrives here, so handMapTo supplies
        // one below.
        assertTrue(map.supportFragmentManager.findFragmentById(R.id.map) is SupportMapFragment)
        val sdk = MapSdkStandIn()
        sdk.handMapTo(map)
        // Gives the work started by onMapReady 500 ms to finish before the marker and the address
        // are read.
        AppDriver.waitUntil(500) { false }
        // The first addMarker call the proxy recorded; its first argument is the MarkerOptions the
        // screen built.
        val marker = sdk.calls.first { it.first == "addMarker" }.second[0] as MarkerOptions
        // The marker must sit on the event's stored coordinates, within 1e-6 degrees.
        assertEquals(40.7128, marker.position.latitude, 1e-6)
        assertEquals(-74.006, marker.position.longitude, 1e-6)
        // The address text comes from SeededPlacesGeocoder matching the event's coordinates.
        assertEquals("1 Main Street, Springfield", (map.findViewById<android.widget.TextView>(R.id.addressTextView)).text.toString())
        // Opened from an event, the screen hides the send button; the chat journey below uses it.
        assertEquals(android.view.View.GONE, map.findViewById<android.view.View>(R.id.sendLocationButton).visibility)
    }

    /** J49: in a chat room, Location opens the map to pick the user's place, and the room sends it. */
    @Test
    fun pickMyLocationAndSendItInChat() {
        val menu = AppDriver.next<MenuActivity>(AppDriver.launch())
        val me = signIn(menu)
        // A GPS fix set as the provider's last known location; the geocoder must map these
        // coordinates to the place whose address is asserted below.
        val here = android.location.Location(LocationManager.GPS_PROVIDER).apply { latitude = 40.7306; longitude = -73.9866; time = System.currentTimeMillis() }
        shadowOf(menu.getSystemService(LocationManager::class.java)).apply {
            setProviderEnabled(LocationManager.GPS_PROVIDER, true)
            setLastKnownLocation(LocationManager.GPS_PROVIDER, here)
        }
        openDrawerItem(menu, "Chat")
        tapId(menu, R.id.start_chat)
        val picker = AppDriver.waitFor(menu) { it.id == R.id.chat_bottom_picker_container } as android.view.ViewGroup
        // Clicks the first child of the picker's first row, after which the Location entry can be
        // tapped.
        AppDriver.click((picker.getChildAt(0) as android.view.ViewGroup).getChildAt(0))
        tap(menu, "Location")
        // The chat screen starts MapActivity for a result. Robolectric records the request but
        // does not run it, so the activity is built by hand from the recorded intent.
        val request = shadowOf(menu).nextStartedActivityForResult
        val map = org.robolectric.Robolectric.buildActivity(MapActivity::class.java, request.intent).setup().get()
        MapSdkStandIn().handMapTo(map)
        AppDriver.waitUntil(500) { false }
        assertEquals("2 Park Avenue, Springfield", map.findViewById<android.widget.TextView>(R.id.addressTextView).text.toString())
        AppDriver.click(map.findViewById(R.id.sendLocationButton))
        // Sending must finish the map screen with a result.
        assertTrue(map.isFinishing)
        // Hands the map's result code and intent back to the menu, as the system would on return.
        shadowOf(menu).receiveResult(request.intent, shadowOf(map).resultCode, shadowOf(map).resultIntent)
        // Waits until the store holds a message from me with a location object.
        assertTrue(AppDriver.waitUntil { sentLocation(me) != null })
        val location = sentLocation(me)!!
        assertEquals("2 Park Avenue, Springfield", location.get("address").asString)
        assertEquals(40.7306, location.getAsJsonObject("coordinates").get("latitude").asDouble, 1e-6)
    }

    /**
     * Returns the location object of the first message owned by userId that carries one as a JSON
     * object, or null while none has arrived.
     */
    private fun sentLocation(userId: Int) = synchronized(store) {
        store.messages.firstOrNull { it.get("ownerId")?.asInt == userId && it.has("location") && it.get("location").isJsonObject }?.getAsJsonObject("location")
    }

    /**
     * Reads the day through a getDate method found by reflection, because the test knows DayView
     * only by its class name.
     */
    private fun dayOf(dayView: android.view.View): CalendarDay =
            dayView.javaClass.getMethod("getDate").apply { isAccessible = true }.invoke(dayView) as CalendarDay

    /**
     * True once the store's subscriptions contain the pair 1 to userId; the attend taps above are
     * checked against this pair.
     */
    private fun subscribed(userId: Int) = synchronized(store) { store.subscriptions.contains(1 to userId) }

    /** A new user signs up on the server and signs in the way the login screen does it. */
    private fun signIn(menu: MenuActivity): Int = AppDriver.signIn(menu, "events")
}

/**
 * Plays the part of the maps SDK that needs Google Play services, which Robolectric lacks: the real SupportMapFragment
 * is created but never hands out its map, so this builds a GoogleMap on a recording delegate and hands it to the screen
 * the way getMapAsync would. Calls the screen makes on the map are kept in [calls].
 */
private class MapSdkStandIn {
    /**
     * Each recorded call is its method name and arguments, in call order. Methods the proxy
     * answers itself (equals, hashCode, toString, getCameraPosition and any returning
     * IObjectWrapper) are not recorded.
     */
    val calls = mutableListOf<Pair<String, List<Any?>>>()

    /**
     * Builds a dynamic proxy for the interface type. equals and hashCode keep identity, any method
     * returning IObjectWrapper gets a wrapped name-and-arguments pair instead of null, and
     * getCameraPosition returns a fixed position at 0,0 with zoom, tilt and bearing 0. Every other
     * call is recorded and answered with its return type's zero or null.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> delegate(type: Class<T>): T = Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { self, m, args ->
        val a = args?.toList() ?: emptyList()
        when {
            m.name == "equals" -> self === a[0]
            m.name == "hashCode" -> System.identityHashCode(self)
            m.name == "toString" -> "map stand-in"
            m.returnType == IObjectWrapper::class.java -> ObjectWrapper.wrap(m.name to a)
            m.name == "getCameraPosition" -> CameraPosition(LatLng(0.0, 0.0), 0f, 0f, 0f)
            else -> {
                calls += m.name to a
                // A proxy that returns null for a primitive return type throws
                // NullPointerException when the value is unboxed, so each primitive type gets its
                // zero; for example, a Boolean query answers false.
                when (m.returnType) {
                    java.lang.Boolean.TYPE -> false
                    Integer.TYPE -> 0
                    java.lang.Float.TYPE -> 0f
                    java.lang.Double.TYPE -> 0.0
                    java.lang.Long.TYPE -> 0L
                    else -> null
                }
            }
        }
    } as T

    /**
     * The two factory calls come before onMapReady, so that both factories already hold proxies
     * when the screen receives the map.
     */
    fun handMapTo(activity: MapActivity) {
        CameraUpdateFactory.zza(delegate(ICameraUpdateFactoryDelegate::class.java))
        BitmapDescriptorFactory.zza(delegate(com.google.android.gms.internal.maps.zze::class.java))
        activity.onMapReady(GoogleMap(delegate(IGoogleMapDelegate::class.java)))
    }
}

/** Robolectric has no geocoding service; this one knows the places of the server's events. */
@Implements(Geocoder::class)
class SeededPlacesGeocoder {
    /**
     * Takes each event's location from the store and keeps those within 1e-4 degrees of the
     * request in both latitude and longitude. It caps the count at maxResults and gives each an
     * Address whose first line is the stored address; an empty store or no match gives an empty
     * list. For example, a request at latitude 40.71285 matches a stored 40.7128, a difference of
     * 0.00005.
     */
    @Implementation
    fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> =
            synchronized(StubServer.store) { StubServer.store.events.map { it.getAsJsonObject("location") } }
                    .filter { val c = it.getAsJsonObject("coordinates"); Math.abs(c.get("latitude").asDouble - latitude) < 1e-4 && Math.abs(c.get("longitude").asDouble - longitude) < 1e-4 }
                    .take(maxResults).map { place -> Address(Locale.US).apply { setAddressLine(0, place.get("address").asString) } }
}
