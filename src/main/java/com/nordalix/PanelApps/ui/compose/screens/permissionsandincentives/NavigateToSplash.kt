/*
 * Function that stops audio recognition and location tracking on the activity, then navigates to
 * the splash route, popping the back stack up to the MAIN entry.
 */
package com.nordalix.PanelApps.ui.compose.screens.permissionsandincentives

import com.nordalix.PanelApps.ui.compose.MainComposeActivity
import com.nordalix.PanelApps.ui.compose.navigation.AppNavigator
import com.nordalix.PanelApps.ui.compose.navigation.Behavior
import com.nordalix.PanelApps.ui.compose.navigation.Routes
import com.nordalix.PanelApps.utils.extensions.stopAudioRecognition
import com.nordalix.PanelApps.utils.extensions.stopLocationTracking

internal class NavigateToSplash(
    private val context: MainComposeActivity,
    private val navigator: AppNavigator
) : () -> Unit {
    override fun invoke() {
        // Both stop calls finish before navigateTo is issued, so tracking is already halted when
        // the splash navigation starts.
        context.stopAudioRecognition()
        context.stopLocationTracking()
        navigator.navigateTo(
            Routes.Splash.route,
            Behavior.PopUpTo("MAIN")
        )
    }
}
