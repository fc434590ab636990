package com.nordalix.PanelApps.ui.compose.screens.permissionsandincentives

/**
 * Toggle state with the permission shown as not granted.
 */
object PermissionsAndIncentivesPreview4 : () -> PermissionTogglesState {
    override fun invoke(): PermissionTogglesState {
        return PermissionTogglesState(
            permissionGranted = false
        )
    }
}
