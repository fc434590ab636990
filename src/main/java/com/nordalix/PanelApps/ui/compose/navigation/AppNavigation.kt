/*
 * Builds the app's root navigation host. A single remembered controller is shared two ways: it is
 * passed to ProvideNavigator for descendant composables, and it drives a NavHost that opens on the
 * splash route and takes its destinations from AppNavigationGraph.
 */
package com.nordalix.PanelApps.ui.compose.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import com.nordalix.PanelApps.ui.compose.compositionproviders.ProvideNavigator

@Composable
fun AppNavigation() {
    val navController = rememberNavController()

    ProvideNavigator(navController = navController) {
        NavHost(
            navController = navController,
            startDestination = Routes.Splash.route,
            route = "MAIN",
            builder = AppNavigationGraph,
        )
    }
}
