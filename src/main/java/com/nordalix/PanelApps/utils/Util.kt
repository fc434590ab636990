/*
 * Holds fixed build flags, country checks, time conversions, permission-prompt bookkeeping and
 * wrappers that send analytics events to Mixpanel, Firebase Analytics and Singular. The build
 * flags return constant values, and each analytics wrapper checks isRelease() before sending. The
 * permission helpers keep counters and timestamps in AppApplication.sp, so their decisions carry
 * over between calls and app launches.
 */
package com.nordalix.PanelApps.utils

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.mixpanel.android.mpmetrics.MixpanelAPI
import com.nordalix.PanelApps.app.AppApplication
import com.nordalix.PanelApps.ui.compose.MainComposeActivity
import com.nordalix.PanelApps.utils.extensions.activity.openPermissionsSettings
import com.singular.sdk.Singular
import org.json.JSONObject
import timber.log.Timber

/**
 * Matches only the exact lowercase string, so any other casing returns false.
 */
fun isApp(appName: String): Boolean {
    return "queopinas" == appName
}

fun isRelease(): Boolean {
    return true
}

fun isQueOpinas(): Boolean {
    return true
}

fun isQueDices(): Boolean {
    return false
}

fun isDebug(): Boolean {
    return false
}
fun isStage(): Boolean {
    return false
}

fun isVoceOpina(): Boolean {
    return false
}

fun isColombia(country: String): Boolean {
    return country == "CO"
}

fun isBrazil(country: String): Boolean {
    return country == "BR"
}

fun isMexico(country: String): Boolean {
    return country == "MX"
}

fun isUS(country: String): Boolean = country == "US"

/**
 * True once at least minimalTimeDifference hours separate startTime and endTime. For example, 120
 * hours is 432,000,000 ms.
 */
fun compareTimeDifference(startTime: Long, endTime: Long = System.currentTimeMillis(), minimalTimeDifference: Int): Boolean =
    endTime - startTime >= hoursToMillis(minimalTimeDifference)

fun checkLastDisplayDayForEnablePermissionsCard() {
    val lastVisibleTime = AppApplication.sp.get("enable_permissions_card_last_visible_time", 0L)
    // With no stored time the default is 0, so the first check passes. Saving the current time
    // makes the card wait another 120 hours before it is flagged again.
    if (compareTimeDifference(lastVisibleTime, minimalTimeDifference = 120)) {
        AppApplication.sp.store("show_enable_permissions_card", true)
        AppApplication.sp.store("enable_permissions_card_last_visible_time", System.currentTimeMillis())
    }
}

/**
 * Counts denials of one permission under permissionDeniedCountKey. It opens app settings only when
 * the system no longer shows a rationale and the count has reached 2.
 */
fun navigateUserToPermissionsSettings(context: MainComposeActivity, permissionName: String, permissionDeniedCountKey: String) {
    val shouldShowPermissionRationale = context.shouldShowRequestPermissionRationale(permissionName)
    var permissionDeniedCount = AppApplication.sp.get(permissionDeniedCountKey, 0)

    //  Permission denied several times - Redirect user to settings

    if (!shouldShowPermissionRationale && permissionDeniedCount >= 2) {
        // Let user enable permission from settings
        context.openPermissionsSettings()
    }

    //  Permission denied once - Ask for it again
    if (!shouldShowPermissionRationale && permissionDeniedCount == 1) {
        // Increment permissionDeniedCount to redirect user to settings next time
        permissionDeniedCount++
        AppApplication.sp.store(permissionDeniedCountKey, permissionDeniedCount)
    }

    //  First time permission denied
    if (shouldShowPermissionRationale) {
        // Trace: after a first denial the rationale shows and the count goes from 0 to 1. The next
        // call without a rationale moves it to 2, and the call after that opens settings.
        permissionDeniedCount++
        AppApplication.sp.store(permissionDeniedCountKey, permissionDeniedCount)
    }
}

/**
 * Uses 3,600,000 ms per hour, so 2 hours gives 7,200,000.
 */
fun hoursToMillis(hour: Int): Int = hour * 3600000

fun minutesToMillis(minutes: Int): Int = minutes * 60000

/**
 * Prefixes each event name with "queopinas_". When panelistId is given it is written into the
 * caller's JSONObject in place. Any exception from tracking is caught and dropped.
 */
fun logMixpanelEvent(mixpanelAPI: MixpanelAPI, eventName: String, properties: JSONObject = JSONObject(), panelistId: String = "") {
    if (isRelease().not()) return
    try {
        Timber.d(eventName)
        if (panelistId.isNotEmpty()) properties.put("panelistId", panelistId)
        if (properties.length() > 0) {
            mixpanelAPI.track("queopinas_$eventName", properties)
        } else {
            mixpanelAPI.track("queopinas_$eventName")
        }
    } catch (_: Exception) {
    }
}

/**
 * Writes app_name, build_type and source into the caller's Bundle in place, replacing any keys
 * with the same names, before logging.
 */
fun FirebaseAnalytics.logCustomEvent(eventName: String, bundle: Bundle) {
    if (isRelease().not()) return
    bundle.apply {
        putString("app_name", "queopinas")
        putString("build_type", "release")
        putString("source", "ANDROID")
    }
    logEvent(eventName, bundle)
}

/** The same event, with the analytics instance passed first. */
@JvmName("logCustomEventWith")
fun logCustomEvent(firebaseAnalytics: FirebaseAnalytics, screenName: String, bundle: Bundle) =
    firebaseAnalytics.logCustomEvent(screenName, bundle)

fun logSingularEvent(event: String) {
    if (!isRelease()) return
    Singular.event(event)
}
