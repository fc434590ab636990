package com.nordalix.PanelApps.utils.extensions.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.provider.Settings
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import com.nordalix.PanelApps.app.AppApplication
import com.nordalix.PanelApps.data.entities.trackers.metabaseevents.MetabaseEvent
import com.nordalix.PanelApps.data.entities.trackers.metabaseevents.metabaseeventpayloads.LocationTracked
import com.nordalix.PanelApps.services.LocationTrackingService
import com.nordalix.PanelApps.ui.compose.MainComposeActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import timber.log.Timber

/** Starts the location service when the location permission is granted; else does nothing. */
fun Context.startLocationIfPermissionGranted() {
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
        == PackageManager.PERMISSION_GRANTED
    ) {
        ContextCompat.startForegroundService(this, Intent(this, LocationTrackingService::class.java))
    }
}

/** A granted location permission yields no GPS fixes while the GPS is off: then the user is asked to turn it on. */
fun Context.isGpsOffWithLocationPermission() =
    ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
        !(getSystemService(Context.LOCATION_SERVICE) as LocationManager).isProviderEnabled(LocationManager.GPS_PROVIDER)

/** Opens the system's location settings, where the user turns the location on. */
fun Context.enableLocationRequest() {
    startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
}

/**
 * Sends the location fixes stored by LocationTrackingService to the trackers API, one
 * "geolocation" event each, and removes them once the server accepted them. With no signed-in
 * panelist or nothing stored, nothing is sent.
 */
fun MainComposeActivity.sendResidualLocationData() {
    val context = applicationContext
    lifecycleScope.launch {
        try {
            val records = LocationTrackingService.storedLocations(context)
            if (records.isEmpty()) return@launch
            val panel = AppApplication.di.userRepo().get() ?: return@launch
            val user = panel.panelist.user
            val events = records.map {
                MetabaseEvent(
                    eventName = "geolocation",
                    eventPayload = LocationTracked(
                        userID = user.id.toString(),
                        email = user.email,
                        country = user.country,
                        latitude = it.latitude,
                        longitude = it.longitude,
                        accuracy = it.accuracy,
                        time = it.time.toString()
                    )
                )
            }
            val body = Gson().toJson(events).toRequestBody("application/json".toMediaTypeOrNull())
            val response = withContext(Dispatchers.IO) {
                AppApplication.di.awsTrackersDataSource().sendDataNewWay("application/json", body)
            }
            Timber.d("sendResidualLocationData - ${response.code()}")
            if (response.isSuccessful) LocationTrackingService.removeLocations(context, records)
        } catch (e: Exception) {
            Timber.d("sendResidualLocationData - ${e.message}")
        }
    }
}

/**
 * Counts the app's starts toward asking for the location permission again: the count runs from 0
 * to "request_permission_count" (4 when unset) and wraps; each time it passes 0 the home screen is
 * told to ask for the permissions not granted yet ("shouldAskForPermission").
 */
@Suppress("UNUSED_PARAMETER")
fun updateCountToRequestLocationPermission(activity: MainComposeActivity) {
    val stored = AppApplication.sp.get("request_permission_count")
    val maxCount = stored.toIntOrNull() ?: 4
    val count = AppApplication.sp.get("loginCount", 0)
    AppApplication.sp.store("loginCount", if (count >= maxCount) 0 else count + 1)
    if (count == 0) AppApplication.sp.store("shouldAskForPermission", true)
}
