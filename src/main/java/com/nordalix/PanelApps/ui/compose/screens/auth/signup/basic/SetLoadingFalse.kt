/*
 * Callback that sets the shared MutableState loading flag to false, so any composables reading it
 * recompose.
 */
package com.nordalix.PanelApps.ui.compose.screens.auth.signup.basic

import androidx.compose.runtime.MutableState

internal class SetLoadingFalse(private val isLoadingState: MutableState<Boolean>):() -> Unit{
    override fun invoke() {
        isLoadingState.value = false
    }
}
