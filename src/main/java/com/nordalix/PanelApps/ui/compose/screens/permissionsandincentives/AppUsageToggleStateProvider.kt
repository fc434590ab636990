/*
 * Wraps a Compose State of PermissionTogglesState as a function; each call returns the value the
 * state holds at that moment.
 */
package com.nordalix.PanelApps.ui.compose.screens.permissionsandincentives

import androidx.compose.runtime.State

internal class AppUsageToggleStateProvider(
    private val appUsageToggleStateDelegate: State<PermissionTogglesState>
) : () -> PermissionTogglesState {
    override fun invoke(): PermissionTogglesState = appUsageToggleStateDelegate.value
}
