/*
 * Gets the device position for a callback and turns a point into a readable address.
 * requestMyLocation answers at once with the newest cached fix, or else asks the first enabled
 * provider for one update on the main looper. It reports an error only when no provider is
 * enabled. getCompleteAddressString does a blocking geocoder lookup and falls back to "".
 */
package com.ralvevex.app1178.util

import android.annotation.SuppressLint
import android.content.Context
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import com.google.android.gms.maps.model.LatLng
import java.io.IOException
import java.util.Locale

object MyLocationHelper {

    /**
     * At most one callback runs per request, and none runs if the single update never arrives.
     */
    interface MyLocationListener {
        fun onLocationReceived(latitude: Double, longitude: Double)
        fun onLocationReceivedError(eMsg: String)
    }

    /**
     * The newest last known fix of the enabled providers, else one fresh fix. The location
     * permission must have been granted.
     */
    @SuppressLint("MissingPermission")
    fun requestMyLocation(context: Context, listener: MyLocationListener) {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val providers = locationManager.getProviders(true)
        if (providers.isEmpty()) {
            listener.onLocationReceivedError("No location provider is enabled")
            return
        }
        // Of the enabled providers' cached fixes, the one with the latest time wins: a fix taken
        // at 10:05 beats one taken at 10:01.
        val lastKnown = providers.mapNotNull { locationManager.getLastKnownLocation(it) }.maxByOrNull { it.time }
        if (lastKnown != null) {
            listener.onLocationReceived(lastKnown.latitude, lastKnown.longitude)
            return
        }
        locationManager.requestSingleUpdate(providers.first(), object : LocationListener {
            override fun onLocationChanged(location: Location) {
                listener.onLocationReceived(location.latitude, location.longitude)
            }

            override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}

            override fun onProviderEnabled(provider: String?) {}

            override fun onProviderDisabled(provider: String?) {}
        }, Looper.getMainLooper())
    }

    /**
     * The address lines found for the point joined with ", ", or "" when none is found.
     */
    fun getCompleteAddressString(context: Context, latLng: LatLng): String = try {
        Geocoder(context, Locale.getDefault()).getFromLocation(latLng.latitude, latLng.longitude, 1)
                ?.firstOrNull()
                ?.let { address -> (0..address.maxAddressLineIndex).joinToString(", ") { address.getAddressLine(it) } }
                ?: ""
    } catch (e: IOException) {
        ""
    }
}
