package com.nordalix.PanelApps.ui.compose.screens.permissionsandincentives

import android.content.Intent
import android.provider.Settings
import androidx.compose.runtime.MutableState
import com.nordalix.PanelApps.data.entities.permission.PermissionSend
import com.nordalix.PanelApps.ui.compose.MainComposeActivity
import com.nordalix.PanelApps.utils.extensions.activity.isUsageStatsPermissionGranted

/**
 * App usage access has no permission dialog: it is granted in the system's usage access settings.
 * Already granted, it goes straight to the view model; otherwise those settings open, the toggle
 * goes back off, and RegisterAppOpsManagerListener reports the change when the member grants it.
 */
fun handleAppUsagePermissionRequest(
    context: MainComposeActivity,
    isLoadingState: MutableState<Boolean>,
    viewModel: PermissionsAndIncentivesViewModel
) {
    if (context.isUsageStatsPermissionGranted()) {
        isLoadingState.value = true
        viewModel.handlePermission(listOf(PermissionSend.appUsage(true))) { isLoadingState.value = false }
    } else {
        context.startActivity(Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS))
        viewModel.resetAppUsageToggleState()
    }
}
