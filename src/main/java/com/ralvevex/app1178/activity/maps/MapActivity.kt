/*
 * Shows a Google map in one of two modes chosen by an Intent extra. One mode displays a given
 * Location with a pin. The other lets the user pick a point under a fixed centre marker and return
 * it. The companion helpers build the launching Intents and decode the returned one. Views are
 * wired in onCreate, but mode handling waits for onMapReady. In pick mode the presenter handles
 * permission and device location, and each camera stop sets currentLocation and asks the presenter
 * for an address, which the send button returns with the coordinates.
 */
package com.ralvevex.app1178.activity.maps

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.base.BaseActivity
import com.ralvevex.app1178.model.Location
import com.ralvevex.app1178.model.about.Coordinates
import com.ralvevex.app1178.util.bitmapDescriptorFromVector
import com.ralvevex.app1178.util.extension.android.colorizeDrawable
import com.ralvevex.app1178.util.extension.android.setVisible
import com.ralvevex.app1178.util.toast.showErrorToast
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.MarkerOptions

class MapActivity : BaseActivity(), MapContract.View {

    companion object {

        /**
         * Starts the activity in show mode; the Location travels as a Parcelable extra and is read
         * back by showLocation.
         */
        fun showLocation(context: Context, location: Location) {
            val activity = Intent(context, MapActivity::class.java)
            activity.putExtra(MODE_PREF, SHOW_LOCATION_MODE)
            activity.putExtra(LOCATION_PREF, location)
            context.startActivity(activity)
        }

        /**
         * Starts the activity in pick mode, with the result delivered to the fragment under
         * requestCode; decode the returned Intent with getLocation.
         */
        fun pickLocation(fragment: Fragment, requestCode: Int) {
            val activity = Intent(fragment.context, MapActivity::class.java)
            activity.putExtra(MODE_PREF, PICK_LOCATION_MODE)
            fragment.startActivityForResult(activity, requestCode)
        }

        /**
         * Decodes the Intent built by onSendLocationClicked. Any non-null intent yields a
         * Location: missing coordinate extras become 0.0, so an Intent without them gives (0.0,
         * 0.0), and the address is null if absent. Only a null intent returns null.
         */
        fun getLocation(intent: Intent?): Location? {
            intent?.let {
                val latitude = it.getDoubleExtra(LTD_PREF, 0.0)
                val longitude = it.getDoubleExtra(LNG_PREF, 0.0)
                val address = it.getStringExtra(ADDRESS_PREF)
                val coordinates = Coordinates(latitude, longitude)
                return Location(address, coordinates)
            }
            return null
        }

        /**
         * Pick mode is 0, so the initial value of mode and the default used in initMapMode both
         * mean pick.
         */
        private const val SHOW_LOCATION_MODE = 1
        private const val PICK_LOCATION_MODE = 0

        private const val MODE_PREF = "MODE_PREF"
        private const val LOCATION_PREF = "LOCATION_PREF"
        private const val LTD_PREF = "LTD_PREF"
        private const val LNG_PREF = "LNG_PREF"
        private const val ADDRESS_PREF = "ADDRESS_PREF"

        /**
         * Applied only when showCurrentLocation is asked to zoom.
         */
        private const val DEFAULT_ZOOM_LEVEL = 18f
    }

    /**
     * Assigned in onMapReady. Every use of map is reached from there or later: initMapMode, the
     * camera idle listener, and showCurrentLocation.
     */
    private lateinit var map: GoogleMap
    private lateinit var presenter: MapContract.Presenter
    /**
     * Last point the camera was sent to. It stays null until a location is shown, and while null
     * the send button does nothing.
     */
    private var currentLocation: LatLng? = null
    /**
     * Camera state from the last idle event that was handled; the idle listener compares against
     * it.
     */
    private var previousCameraPosition: CameraPosition? = null

    /**
     * Assigned only in initMapMode, so isPickLocation reports true until the map is ready.
     */
    private var mode: Int = 0

    override fun isPickLocation() = mode == PICK_LOCATION_MODE

    override fun onCreate(savedInstanceState: Bundle?) {
        // requestFeature must run before any content is set, which is why it precedes
        // super.onCreate and setContentView; the action bar is then hidden right away.
        window.requestFeature(Window.FEATURE_ACTION_BAR)
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        setContentView(R.layout.activity_maps)

        val backButton = findViewById<ImageView>(R.id.backButton)
        backButton.setOnClickListener { onBackClicked() }

        val backDrawable = backButton.drawable
        backDrawable.colorizeDrawable(Color.BLACK)

        findViewById<TextView>(R.id.sendLocationButton).setOnClickListener {
            onSendLocationClicked()
        }

        // The layout must host a SupportMapFragment with id map, or the cast throws; this activity
        // receives onMapReady. The presenter is assigned here too, and onMapReady relies on it
        // through initMapMode.
        val mapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        mapFragment.getMapAsync(this)
        presenter = MapPresenter(this, this)
    }

    /**
     * Tints the pick-mode controls with brandColor and is called only in pick mode. Null entries
     * of compoundDrawablesRelative, for sides without a drawable, are skipped.
     */
    private fun initViews() {
        val sendLocationButton = findViewById<TextView>(R.id.sendLocationButton)
        sendLocationButton.compoundDrawablesRelative.forEach {
            it?.colorizeDrawable(brandColor)
        }
        sendLocationButton.setTextColor(brandColor)
        val markerImageView = findViewById<ImageView>(R.id.markerImageView)
        markerImageView.drawable.colorizeDrawable(brandColor)
        findViewById<ImageView>(R.id.locationIcon).drawable.colorizeDrawable(brandColor)
    }

    /**
     * Loads the style, installs the idle listener and only then applies the mode, so camera moves
     * started by the mode already report through the listener.
     */
    @SuppressLint("MissingPermission")
    override fun onMapReady(googleMap: GoogleMap) {
        map = googleMap
        map.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.style_json))
        map.setOnCameraIdleListener {
            val newCameraPosition = map.cameraPosition
            // Only reacts when zoom or target differs from the last handled idle; the first idle
            // is always handled. showCurrentLocation(…, false) keeps the zoom and target, so the
            // idle after its own animation is skipped instead of looping.
            if (previousCameraPosition != null
                && previousCameraPosition!!.zoom == newCameraPosition.zoom
                && previousCameraPosition!!.target == newCameraPosition.target) {
                return@setOnCameraIdleListener
            }
            previousCameraPosition = googleMap.cameraPosition
            // Each handled idle re-geocodes the map centre without changing zoom, which keeps
            // currentLocation in step with what the send button returns.
            showCurrentLocation(newCameraPosition.target, false)
        }

        initMapMode()
    }

    /**
     * Same outcome as the back button; the presenter calls it after location permission is denied.
     */
    override fun goBack() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    override fun showRootView() {
        findViewById<FrameLayout>(R.id.rootView).visibility = View.VISIBLE
    }

    override fun showPermissionToast() {
        showErrorToast(this, R.string.PERMISSION_LOCATION)
    }

    /**
     * Records latLng as the value to return and moves the camera, zooming to 18 when isZoom is
     * true and keeping the zoom otherwise. It then asks the presenter for the address, which comes
     * back through onGetAddressSuccess.
     */
    override fun showCurrentLocation(latLng: LatLng, isZoom: Boolean) {
        currentLocation = latLng
        val cameraUpdate = when (isZoom) {
            true -> CameraUpdateFactory.newLatLngZoom(latLng, DEFAULT_ZOOM_LEVEL)
            false -> CameraUpdateFactory.newLatLng(latLng)
        }
        map.animateCamera(cameraUpdate)
        presenter.getAddressFromCoordinates(latLng)
    }

    override fun showLocationError() {
        showErrorToast(this, R.string.CANNOT_FIND_LOCATION)
    }

    /**
     * An empty string sets a fixed string resource instead of leaving the previous address on
     * screen.
     */
    override fun onGetAddressSuccess(address: String) {
        if (address.isNotEmpty()) {
            val mapsAddressTitle = findViewById<TextView>(R.id.addressTextView)
            mapsAddressTitle.text = address
        } else {
            findViewById<TextView>(R.id.addressTextView).setText(R.string.LOG_IN_TO_YOUR_ACCOUNT)
        }
    }

    /**
     * Forwards to the presenter so its permission helper can invoke the granted or denied
     * listener.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        presenter.onRequestPermissionsResult(requestCode, grantResults)
    }

    private fun onBackClicked() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    /**
     * The address is read from the text view, so it is whatever text was last shown there,
     * including the fallback string.
     */
    private fun onSendLocationClicked() {
        currentLocation?.let {
            val result = Intent()
            result.putExtra(LTD_PREF, it.latitude)
            result.putExtra(LNG_PREF, it.longitude)
            result.putExtra(ADDRESS_PREF, findViewById<TextView>(R.id.addressTextView).text.toString())
            setResult(Activity.RESULT_OK, result)
            finish()
        }

    }

    /**
     * An Intent without MODE_PREF opens in pick mode. Pick mode shows the centre marker and send
     * button and starts the permission flow; show mode hides them and pins the passed location.
     * Any other value does neither.
     */
    private fun initMapMode() {
        mode = intent.getIntExtra(MODE_PREF, PICK_LOCATION_MODE)
        when (mode) {
            PICK_LOCATION_MODE -> {
                showPickLocationViews()
                initViews()
                presenter.attemptRequestLocation(this)
            }
            SHOW_LOCATION_MODE -> {
                hidePickLocationsViews()
                showLocation()
            }
        }
    }

    private fun showLocation() {
        // With no Location extra nothing is drawn, and the camera and address stay untouched.
        val location = intent.getParcelableExtra<Location?>(LOCATION_PREF)
        if (location != null) {
            val latLng = LatLng(location.coordinates.latitude, location.coordinates.longitude)
            map.addMarker(MarkerOptions()
                    .position(latLng)
                    .icon(bitmapDescriptorFromVector(this, R.drawable.ic_event_location_pin)))
            showCurrentLocation(latLng, true)
        }
    }

    private fun showPickLocationViews() {
        findViewById<ImageView>(R.id.markerImageView).setVisible(true)
        findViewById<TextView>(R.id.sendLocationButton).setVisible(true)
    }

    private fun hidePickLocationsViews() {
        findViewById<ImageView>(R.id.markerImageView).setVisible(false)
        findViewById<TextView>(R.id.sendLocationButton).setVisible(false)
    }

}
