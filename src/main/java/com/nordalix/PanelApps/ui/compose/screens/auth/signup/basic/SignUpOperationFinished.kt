/*
 * Completion callback for the signup step: it always clears the loading flag, and it moves to the
 * SignUpAddress route only on success.
 */
package com.nordalix.PanelApps.ui.compose.screens.auth.signup.basic

import androidx.compose.runtime.MutableState
import com.nordalix.PanelApps.ui.compose.navigation.AppNavigator
import com.nordalix.PanelApps.ui.compose.navigation.Routes

internal class SignUpOperationFinished(
    private val isLoadingState: MutableState<Boolean>,
    private val navigator: AppNavigator
):(Boolean) -> Unit{
    override fun invoke(success: Boolean) {
        // Cleared before the success check so the flag resets on both outcomes; on failure the
        // user stays on the current screen.
        isLoadingState.value = false
        if(success)
            navigator.navigateTo(Routes.SignUpAddress.route)
    }

}
