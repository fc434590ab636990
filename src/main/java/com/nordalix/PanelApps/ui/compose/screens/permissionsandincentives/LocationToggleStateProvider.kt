/*
 * Wraps a Compose State of PermissionTogglesState as a function that returns the state's value on
 * each call.
 */
package com.nordalix.PanelApps.ui.compose.screens.permissionsandincentives

import androidx.compose.runtime.State

internal class LocationToggleStateProvider(
    private val locationToggleStateDelegate: State<PermissionTogglesState>
) : () -> PermissionTogglesState {
    override fun invoke(): PermissionTogglesState = locationToggleStateDelegate.value
}
