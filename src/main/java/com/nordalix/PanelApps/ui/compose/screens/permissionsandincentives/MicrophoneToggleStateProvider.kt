/*
 * Wraps a Compose State of PermissionTogglesState as a function that returns the state's value at
 * the moment of each call.
 */
package com.nordalix.PanelApps.ui.compose.screens.permissionsandincentives

import androidx.compose.runtime.State

internal class MicrophoneToggleStateProvider(
    private val microphoneToggleStateDelegate: State<PermissionTogglesState>
) : () -> PermissionTogglesState {
    override fun invoke(): PermissionTogglesState = microphoneToggleStateDelegate.value
}
