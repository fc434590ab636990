/*
 * Function that writes false into a shared loading MutableState, the same as LauncherLoadingReset.
 */
package com.nordalix.PanelApps.ui.compose.screens.permissionsandincentives

import androidx.compose.runtime.MutableState

internal class SetLoadingFalse(
    private val isLoadingState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        isLoadingState.value = false
    }
}
