package com.nordalix.PanelApps.ui.compose.screens.permissionsandincentives

/**
 * Toggle state with the permission shown as granted.
 */
object PreviewCameraToggleState : () -> PermissionTogglesState {
    override fun invoke(): PermissionTogglesState {
        return PermissionTogglesState(
            permissionGranted = true
        )
    }
}
