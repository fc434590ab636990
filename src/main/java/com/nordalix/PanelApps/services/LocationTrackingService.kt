package com.nordalix.PanelApps.services

import android.Manifest
import android.annotation.SuppressLint
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.IBinder
import android.os.Looper
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.nordalix.PanelApps.R
import com.nordalix.QueOpinas.app.PanelAppApplication

/**
 * Foreground service that follows the device's location while the app has the location
 * permission. Each fix is stored on the device; sendResidualLocationData sends what was stored.
 */
class LocationTrackingService : Service(), LocationListener {

    private val locationManager: LocationManager
        get() = getSystemService(Context.LOCATION_SERVICE) as LocationManager

    override fun onBind(intent: Intent?): IBinder? = null

    @SuppressLint("MissingPermission")
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val notification = NotificationCompat.Builder(this, PanelAppApplication.CHANNEL_ID)
            .setContentTitle(getString(R.string.app_name))
            .setContentText(getString(R.string.location_tracking_notification))
            .setSmallIcon(R.drawable.ic_logo)
            .setOngoing(true)
            .build()
        startForeground(NOTIFICATION_ID, notification)

        // Without the permission there is nothing to follow: the service ends itself.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
            != PackageManager.PERMISSION_GRANTED
        ) {
            stopSelf()
            return START_NOT_STICKY
        }
        // Asking again replaces the earlier request for this listener, so repeated starts keep one.
        for (provider in listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)) {
            if (locationManager.isProviderEnabled(provider)) {
                locationManager.requestLocationUpdates(
                    provider, MIN_TIME_MILLIS, MIN_DISTANCE_METERS, this, Looper.getMainLooper()
                )
            }
        }
        return START_STICKY
    }

    override fun onLocationChanged(location: Location) {
        storeLocation(this, LocationRecord(location.latitude, location.longitude, location.accuracy, location.time))
    }

    override fun onDestroy() {
        locationManager.removeUpdates(this)
        stopForeground(STOP_FOREGROUND_REMOVE)
        super.onDestroy()
    }

    /** One stored fix. */
    data class LocationRecord(
        val latitude: Double,
        val longitude: Double,
        val accuracy: Float,
        val time: Long
    )

    companion object {
        private const val NOTIFICATION_ID = 7001
        private const val MIN_TIME_MILLIS = 5 * 60 * 1000L
        private const val MIN_DISTANCE_METERS = 50f
        private const val LOCATIONS_SP = "location_tracking_sp"
        private const val LOCATIONS_KEY = "stored_locations"

        private fun prefs(context: Context) =
            context.getSharedPreferences(LOCATIONS_SP, Context.MODE_PRIVATE)

        @Synchronized
        fun storeLocation(context: Context, record: LocationRecord) {
            val records = storedLocations(context) + record
            prefs(context).edit().putString(LOCATIONS_KEY, Gson().toJson(records)).apply()
        }

        fun storedLocations(context: Context): List<LocationRecord> {
            val json = prefs(context).getString(LOCATIONS_KEY, "")
            if (json.isNullOrEmpty()) return emptyList()
            return Gson().fromJson(json, object : TypeToken<List<LocationRecord>>() {}.type)
        }

        /** Removes the given records (those sent), keeping any stored since they were read. */
        @Synchronized
        fun removeLocations(context: Context, sent: List<LocationRecord>) {
            val left = storedLocations(context) - sent.toSet()
            prefs(context).edit().putString(LOCATIONS_KEY, if (left.isEmpty()) "" else Gson().toJson(left)).apply()
        }
    }
}
