package com.nordalix.PanelApps.utils

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import com.nordalix.PanelApps.utils.extensions.activity.isUsageStatsPermissionGranted

/** The permissions the app rewards; identifier is the name the system knows it by. */
enum class Permission(val identifier: String) {
    CAMERA(Manifest.permission.CAMERA),
    LOCATION(Manifest.permission.ACCESS_FINE_LOCATION),
    MICROPHONE(Manifest.permission.RECORD_AUDIO),
    APP_USAGE(Manifest.permission.PACKAGE_USAGE_STATS),
    BACKGROUND_LOCATION(Manifest.permission.ACCESS_BACKGROUND_LOCATION),
    POST_NOTIFICATIONS(Manifest.permission.POST_NOTIFICATIONS),
}

interface PermissionsHandler {
    fun hasPermission(identifier: String): Boolean
    fun allPermissionsGranted(): Boolean
}

class PermissionsUtil(activity: Activity) : PermissionsHandler {

    /** The application's context: a view model keeps this past a recreated activity. */
    private val context = activity.applicationContext

    /** App usage is granted through AppOps; background location and notifications exist from API 29 and 33. */
    override fun hasPermission(identifier: String): Boolean = when {
        identifier == Permission.APP_USAGE.identifier -> context.isUsageStatsPermissionGranted()
        identifier == Permission.BACKGROUND_LOCATION.identifier && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ->
            hasPermission(Permission.LOCATION.identifier)
        identifier == Permission.POST_NOTIFICATIONS.identifier && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU -> true
        else -> ContextCompat.checkSelfPermission(context, identifier) == PackageManager.PERMISSION_GRANTED
    }

    /** The rewarded permissions: camera, location, microphone and app usage. */
    override fun allPermissionsGranted(): Boolean =
        listOf(Permission.CAMERA, Permission.LOCATION, Permission.MICROPHONE, Permission.APP_USAGE)
            .all { hasPermission(it.identifier) }
}
