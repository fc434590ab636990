/*
 * Sends a permission request down one of three paths by identifier: app usage goes to
 * handleAppUsagePermissionRequest, background location on API 29 and later shows a rationale
 * overlay, and any other permission is launched through the result launcher.
 */
package com.nordalix.PanelApps.ui.compose.screens.permissionsandincentives

import android.os.Build
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import com.nordalix.PanelApps.ui.compose.MainComposeActivity
import com.nordalix.PanelApps.utils.Permission

internal class PermissionRequestHandler(
    private val viewModel: PermissionsAndIncentivesViewModel,
    private val context: MainComposeActivity,
    private val isLoadingState: MutableState<Boolean>,
    private val launcher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>
) : (String) -> Unit {
    override fun invoke(permission: String) {
        // Stored before branching, so every path, including the overlay path, leaves the requested
        // permission in the view model.
        viewModel.currentRequestPermission.value = permission
        if (permission == Permission.APP_USAGE.identifier) {
            handleAppUsagePermissionRequest(context, isLoadingState, viewModel)
        } else {
            // Loading is set only on the non-app-usage paths; the app-usage handler receives
            // isLoadingState and manages it itself.
            isLoadingState.value = true
            // On Q and later, background location is not launched here; loading stays true while
            // the rationale overlay is shown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && permission == Permission.BACKGROUND_LOCATION.identifier) {
                viewModel.addOverlay(InteractiveOverlay.BgPermissionRationale)
            } else {
                launcher.launch(arrayOf(permission))
            }
        }
    }
}
