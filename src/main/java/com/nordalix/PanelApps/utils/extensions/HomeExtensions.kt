package com.nordalix.PanelApps.utils.extensions

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.pm.PackageInfoCompat
import com.nordalix.PanelApps.data.local.securityprefs.SecurityPreferences

/**
 * Groups the digits of a number in thousands with points, as the app shows points: "12500" gives
 * "12.500". A text that is not a whole number is returned as it is.
 */
fun String.applyPointToNumber(): String =
    if (isEmpty() || !all { it.isDigit() }) this else reversed().chunked(3).joinToString(".").reversed()

/**
 * True when the latest version the panel accepts ("last_valid_version", from the remote
 * configuration) is above this build's version code, so the member has to update the app.
 */
fun Context.checkForNewVersion(): Boolean {
    val lastValidVersion = SecurityPreferences(this).get("last_valid_version").toLongOrNull() ?: return false
    val installed = PackageInfoCompat.getLongVersionCode(packageManager.getPackageInfo(packageName, 0))
    return installed < lastValidVersion
}

/**
 * Opens the app's page in the Play Store app, or on the Play Store website when that isn't there.
 */
fun Context.openAppPageOnPlayStore() {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    try {
        startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        startActivity(Intent(intent).setData(Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
    }
}

/**
 * A survey link ends with the platform it is taken on; the app's platform is 5 (as the older
 * QueOpinas survey screen set it), so the panel knows the survey was opened in the app.
 */
fun String.markUrlAsAccessedFromApp(): String = if (isEmpty()) this else dropLast(1) + "5"
