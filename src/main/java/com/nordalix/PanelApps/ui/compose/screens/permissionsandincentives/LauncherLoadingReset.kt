/*
 * Function that sets a shared loading MutableState back to false; its body is the same as
 * SetLoadingFalse.
 */
package com.nordalix.PanelApps.ui.compose.screens.permissionsandincentives

import androidx.compose.runtime.MutableState

internal class LauncherLoadingReset(
    private val isLoadingState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        isLoadingState.value = false
    }
}
