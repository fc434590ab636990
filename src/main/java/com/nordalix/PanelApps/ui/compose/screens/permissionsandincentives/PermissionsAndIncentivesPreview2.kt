package com.nordalix.PanelApps.ui.compose.screens.permissionsandincentives

/**
 * No-op callback handed to Content; invoking it has no effect.
 */
object PermissionsAndIncentivesPreview2 : () -> Unit {
    override fun invoke() {
        // no-op
    }
}
