/*
 * Registers a nested navigation graph under the route "REDEMPTION_FLOW" that opens on the
 * redemption start screen and also holds the preferred-method and details screens. The
 * preferred-method and details screens use the same transitions. Going forward, the new screen
 * slides in from the right edge over 400 ms at constant speed, and the covered screen stays still.
 * Going back, the top screen slides out to the right and the screen beneath shows at once. The
 * start screen sets no transitions of its own, so it uses whatever is defined higher up.
 */
package com.nordalix.PanelApps.ui.compose.navigation.graphs

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideIn
import androidx.compose.animation.slideOut
import androidx.compose.ui.unit.IntOffset
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.compose.navigation

import com.nordalix.PanelApps.ui.compose.navigation.Routes
import com.nordalix.PanelApps.ui.compose.screens.redemption.details.RedemptionDetailsScreen
import com.nordalix.PanelApps.ui.compose.screens.redemption.preferredmethod.PreferredMethodScreen
import com.nordalix.PanelApps.ui.compose.screens.redemption.start.RedemptionStartScreen

/**
 * Redemption flow navigation graph
 */
fun NavGraphBuilder.addRedemptionGraph() {
    // Navigating to "REDEMPTION_FLOW" lands on the start route.
    navigation(
        startDestination = Routes.RedemptionStart.route,
        route = "REDEMPTION_FLOW"
    ) {
        composable(Routes.RedemptionStart.route) {
            RedemptionStartScreen()
        }
        
        // The offset places the screen one full width to the right. On a 1080 px wide screen it
        // starts at x=1080 and reaches 0 after 400 ms. KeepUntilTransitionsFinished keeps the
        // covered screen composed until the slide ends.
        composable(
            route = Routes.RedemptionPreferredMethod.route,
            enterTransition = {
                slideIn(tween(400, easing = LinearEasing)) { fullSize ->
                    IntOffset(fullSize.width, 0)
                }
            },
            exitTransition = {
                ExitTransition.KeepUntilTransitionsFinished + ExitTransition.None
            },
            popEnterTransition = {
                EnterTransition.None
            },
            popExitTransition = {
                slideOut(tween(400, easing = LinearEasing)) { fullSize ->
                    IntOffset(fullSize.width, 0)
                }
            }
        ) {
            PreferredMethodScreen()
        }
        
        // These transitions match the preferred-method screen, so changing only one makes the two
        // steps animate differently.
        composable(
            route = Routes.RedemptionDetails.route,
            enterTransition = {
                slideIn(tween(400, easing = LinearEasing)) { fullSize ->
                    IntOffset(fullSize.width, 0)
                }
            },
            exitTransition = {
                ExitTransition.KeepUntilTransitionsFinished + ExitTransition.None
            },
            popEnterTransition = {
                EnterTransition.None
            },
            popExitTransition = {
                slideOut(tween(400, easing = LinearEasing)) { fullSize ->
                    IntOffset(fullSize.width, 0)
                }
            }
        ) {
            RedemptionDetailsScreen()
        }
    }
}
