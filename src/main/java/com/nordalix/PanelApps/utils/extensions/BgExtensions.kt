package com.nordalix.PanelApps.utils.extensions

import android.content.Context
import android.content.Intent
import com.nordalix.PanelApps.services.LocationTrackingService
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The date as the trackers API reads event times: "yyyy-MM-dd HH:mm:ss" with English digits and
 * names, whatever the device locale.
 */
fun Date.englishDateToStringEvent(): String =
    SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(this)

/** The screen size in pixels, under "width" and "height". */
fun Context.getScreenResolution(): MutableMap<String, Int> {
    val metrics = resources.displayMetrics
    return mutableMapOf("width" to metrics.widthPixels, "height" to metrics.heightPixels)
}

/** Stops the location service; the points it stored stay for sendResidualLocationData. */
fun Context.stopLocationTracking() {
    stopService(Intent(this, LocationTrackingService::class.java))
}
