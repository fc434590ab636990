/*
 * Exposes a Compose State of PermissionTogglesState as a function; the value is read when the
 * function is invoked, not when the provider is built.
 */
package com.nordalix.PanelApps.ui.compose.screens.permissionsandincentives

import androidx.compose.runtime.State

internal class BackgroundLocationToggleStateProvider(
    private val backgroundLocationToggleStateDelegate: State<PermissionTogglesState>
) : () -> PermissionTogglesState {
    override fun invoke(): PermissionTogglesState =
        backgroundLocationToggleStateDelegate.value
}
