package com.nordalix.PanelApps.ui.compose.screens.home

import com.nordalix.PanelApps.ui.compose.MainComposeActivity
import com.nordalix.PanelApps.ui.compose.navigation.AppNavigator
import com.nordalix.PanelApps.ui.compose.navigation.Routes

fun goToProfileScreen(context: MainComposeActivity, navigator: AppNavigator) {
    //  - we set a flag in the main compose activity so the profile
    //  scrolls to its permissions section
    //  - we navigate
    context.scrollToPermissionsSectionInProfile = true
    // The flag is set before navigating, so it is already in place when the route change begins.
    navigator.navigateTo(Routes.PermissionsAndIncentives.route)
}
