/*
 * Watches the usage stats app op for this package while in composition and passes the rechecked
 * grant status to the caller on each change; the listener is removed when the effect leaves.
 */
package com.nordalix.PanelApps.ui.compose.screens.permissionsandincentives

import android.app.AppOpsManager
import android.content.Context

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect

import com.nordalix.PanelApps.ui.compose.MainComposeActivity
import com.nordalix.PanelApps.utils.extensions.activity.isUsageStatsPermissionGranted

import timber.log.Timber

@Composable
fun RegisterAppOpsManagerListener(context: MainComposeActivity, propagatePermissionStatus: (Boolean) -> Unit) {

    // A constant key keeps one registration for the whole stay, so later arguments are not picked
    // up.
    DisposableEffect("init") {
        val listener = AppOpsManager.OnOpChangedListener { _, _ ->
            context.monitorNotifyPermissionsUpdated()
            // Status is reread here rather than taken from the callback's arguments.
            val isPermissionGranted = context.isUsageStatsPermissionGranted()
            Timber.d("isUsageStatsPermissionGranted $isPermissionGranted")
            propagatePermissionStatus(isPermissionGranted)
        }
        val appOpsManager = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        appOpsManager.startWatchingMode(AppOpsManager.OPSTR_GET_USAGE_STATS, context.packageName, listener)
        onDispose {
            appOpsManager.stopWatchingMode(listener)
        }
    }
}
