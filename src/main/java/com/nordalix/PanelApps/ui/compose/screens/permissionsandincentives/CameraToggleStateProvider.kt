/*
 * Wraps a Compose State of PermissionTogglesState as a function that returns whatever value the
 * state holds when invoked.
 */
package com.nordalix.PanelApps.ui.compose.screens.permissionsandincentives

import androidx.compose.runtime.State

internal class CameraToggleStateProvider(
    private val cameraToggleStateDelegate: State<PermissionTogglesState>
) : () -> PermissionTogglesState {
    override fun invoke(): PermissionTogglesState = cameraToggleStateDelegate.value
}
