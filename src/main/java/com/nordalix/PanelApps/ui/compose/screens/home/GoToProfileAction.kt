/*
 * Wraps the activity and navigator in a no-argument callback that calls goToProfileScreen, the
 * same navigation EnablePermissionsResultHandler uses.
 */
package com.nordalix.PanelApps.ui.compose.screens.home

import com.nordalix.PanelApps.ui.compose.MainComposeActivity
import com.nordalix.PanelApps.ui.compose.navigation.AppNavigator

internal class GoToProfileAction(
    private val context: MainComposeActivity,
    private val navigator: AppNavigator
) : () -> Unit {
    override fun invoke() {
        goToProfileScreen(
            context,
            navigator
        )
    }
}
