package com.nordalix.PanelApps.ui.compose.screens.permissionsandincentives

/**
 * Toggle state with the permission shown as not granted.
 */
object PreviewLocationToggleState : () -> PermissionTogglesState {
    override fun invoke(): PermissionTogglesState {
        return PermissionTogglesState(
            permissionGranted = false
        )
    }
}
